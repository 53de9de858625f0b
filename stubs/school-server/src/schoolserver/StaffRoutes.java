// Stand-in for the school's server: the routes of the staff jobs T01-T12.
package schoolserver;

final class StaffRoutes {
    private StaffRoutes() {
    }

    static void register(SchoolServer s, Store db) {
    }
}
