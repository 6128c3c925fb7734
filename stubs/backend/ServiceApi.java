// Stand-in for the app's backend (not reachable here): the consulting services and their orders.
package backend;

import backend.BackendServer.ApiError;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Services, their forms and orders, teachers and evaluations. */
final class ServiceApi {
    private ServiceApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        // role: teacher | cs; the texts the rating screen shows for each score.
        server.route("/api/v1/evaluate/type", c -> {
            for (JsonElement e : store.list("evaluateTypes")) {
                if (e.getAsJsonObject().getAsJsonObject("role").get("value").getAsString().equals(c.text("role"))) {
                    return e.deepCopy();
                }
            }
            throw new ApiError(444, "评价类型不存在");
        });
        // The caller's orders (list "serviceOrders", filled by service/buy) with that teacher, the latest first.
        server.route("/api/v1/service/ing", c -> {
            c.user();
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement e : store.list("serviceOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("teacherId").getAsString().equals(c.text("teacherId"))
                        && order.get("userId").getAsString().equals(c.text("userId"))) {
                    orders.add(0, order.deepCopy());
                }
            }
            return c.page(orders);
        });
    }
}
