// Stand-in for the school's server: the routes of the staff jobs T13-T23.
package schoolserver;

final class StaffMoreRoutes {
    private StaffMoreRoutes() {
    }

    static void register(SchoolServer s, Store db) {
    }
}
