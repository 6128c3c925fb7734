// Stand-in for the app's backend (not reachable here): questions, answers and the dynamics feed.
package backend;

/** Questions with their answers and replies, and the teachers' dynamics. */
final class QaApi {
    private QaApi() {
    }

    static void register(BackendServer server) {
    }
}
