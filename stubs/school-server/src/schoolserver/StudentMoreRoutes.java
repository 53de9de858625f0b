// Stand-in for the school's server: the routes of the student and parent jobs S16-S29.
package schoolserver;

final class StudentMoreRoutes {
    private StudentMoreRoutes() {
    }

    static void register(SchoolServer s, Store db) {
    }
}
