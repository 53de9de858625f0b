// Stand-in for the school's server: the routes of the jobs of every role (C04-C20).
package schoolserver;

final class CommonRoutes {
    private CommonRoutes() {
    }

    static void register(SchoolServer s, Store db) {
    }
}
