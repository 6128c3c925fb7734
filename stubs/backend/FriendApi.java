// Stand-in for the app's backend (not reachable here): follows between users.
package backend;

/** Who follows whom. */
final class FriendApi {
    private FriendApi() {
    }

    static void register(BackendServer server) {
    }
}
