// Stand-in for the school's server: the routes of the screens no tile opens (X01-X18).
package schoolserver;

final class OtherRoutes {
    private OtherRoutes() {
    }

    static void register(SchoolServer s, Store db) {
    }
}
