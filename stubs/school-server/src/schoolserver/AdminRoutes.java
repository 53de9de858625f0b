// Stand-in for the school's server: the routes of the admin, coordinator and principal jobs A01-A21.
package schoolserver;

final class AdminRoutes {
    private AdminRoutes() {
    }

    static void register(SchoolServer s, Store db) {
    }
}
