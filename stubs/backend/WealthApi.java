// Stand-in for the app's backend (not reachable here): the wallet: balance, bills, recharge, coupons, check-in and VIP.
package backend;

/** Balance and bills, recharge orders, coupons, check-in streaks and VIP grades. */
final class WealthApi {
    private WealthApi() {
    }

    static void register(BackendServer server) {
    }
}
