// Stand-in for the app's backend (not reachable here): system messages and customer-service chat.
package backend;

/** System messages and the customer-service contacts. */
final class ImApi {
    private ImApi() {
    }

    static void register(BackendServer server) {
    }
}
