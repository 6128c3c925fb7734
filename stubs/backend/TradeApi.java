// Stand-in for the app's backend (not reachable here): the trade host (/api/order/...): purchases, consult orders and contracts.
package backend;

/** Purchases on the trade host, consult orders and contracts. */
final class TradeApi {
    private TradeApi() {
    }

    static void register(BackendServer server) {
    }
}
