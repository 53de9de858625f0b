// Stand-in for the school's server: the routes of the student and parent jobs S01-S15.
package schoolserver;

final class StudentRoutes {
    private StudentRoutes() {
    }

    static void register(SchoolServer s, Store db) {
    }
}
