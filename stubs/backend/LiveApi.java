// Stand-in for the app's backend (not reachable here): live rooms and gifts.
package backend;

/** Live details, purchases and reservations, gifts. */
final class LiveApi {
    private LiveApi() {
    }

    static void register(BackendServer server) {
    }
}
