// Stand-in for the app's backend (not reachable here): the consulting services and their orders.
package backend;

/** Services, their forms and orders, teachers and evaluations. */
final class ServiceApi {
    private ServiceApi() {
    }

    static void register(BackendServer server) {
    }
}
