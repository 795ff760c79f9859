// Stand-in for the home page's goods list path (mall/product/index, GoodsCategory): the mall goods of mall.json by
// category, type and appointment, in the asked order (or only free-shipping / coupon / physical goods), paged.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeGoodsRoutes {
    static final int PAGE = 5;

    static void register() {
        Backend.route("mall/product/index", HomeGoodsRoutes::index);
    }

    static JsonElement index(Backend.Req req) {
        String order = req.opt("order", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Backend.db.getAsJsonArray("mall_products")) {
            JsonObject p = e.getAsJsonObject();
            if (is(p, "cate_id", req.opt("cate_id", "")) && is(p, "type", req.opt("type", "")) && is(p, "need_yuyue", req.opt("need_yuyue", ""))
                    && (!order.equals("freight") || p.get("freight").getAsDouble() == 0)
                    && is(p, "type", order.equals("ticket") ? "2" : order.equals("material") ? "1" : "")) list.add(p);
        }
        if (order.equals("price")) list.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        if (order.equals("sales") || order.equals("score") || order.equals("new"))
            list.sort(Comparator.comparingDouble((JsonObject p) -> p.get(order.equals("sales") ? "sales" : order.equals("new") ? "is_new" : "views").getAsDouble()).reversed());
        int page = Math.max(1, Integer.parseInt(req.opt("page", "1")));
        JsonArray items = new JsonArray();
        for (JsonObject p : list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE))) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"product_id", "title", "price", "sales", "is_new"}) row.add(k, p.get(k));
            row.addProperty("photo", Backend.link(p.get("photo").getAsString()));
            items.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    /** value is empty or the product's field. */
    private static boolean is(JsonObject p, String field, String value) {
        return value.isEmpty() || value.equals(p.get(field).getAsString());
    }
}
