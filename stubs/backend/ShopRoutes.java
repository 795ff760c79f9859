// Stand-in for the takeaway shop paths: a shop with its goods, the shop categories, shops by category, takeaway search.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ShopRoutes {
    static final int PAGE_SIZE = 10;

    static void register() {
        Backend.data("shop.json");
        Backend.route("waimai/shop/detail", ShopRoutes::detail);
        Backend.route("client/waimai/cate/index", req -> items(Backend.db.getAsJsonArray("waimai_cates").deepCopy()));
        Backend.route("client/waimai/shop/shoplist", ShopRoutes::shopList);
        Backend.route("client/waimai/shop/search", ShopRoutes::search);
    }

    static JsonObject items(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    /** {shop: the shop, cates: its goods categories, detail: its goods (shop_id and the shop's cate_id added)}. */
    static JsonElement detail(Backend.Req req) {
        JsonObject shop = Backend.find(Backend.db.getAsJsonArray("waimai_shops"), "shop_id", req.need("shop_id"));
        if (shop == null) throw new Backend.Fail(Backend.NOT_FOUND, "商家不存在");
        JsonArray cates = new JsonArray(), goods = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("cates")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.add("shop_id", shop.get("shop_id"));
            cates.add(c);
        }
        for (JsonElement e : shop.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.add("shop_id", shop.get("shop_id"));
            p.add("cate_id", shop.get("cate_id"));
            goods.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("shop", summary(shop, req));
        data.add("cates", cates);
        data.add("detail", goods);
        return data;
    }

    /** The shops of cate_id (all when empty) passing every filter, in the order asked, one page of PAGE_SIZE. */
    static JsonElement shopList(Backend.Req req) {
        String cateId = req.opt("cate_id", "");
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : Backend.db.getAsJsonArray("waimai_shops")) {
            JsonObject s = e.getAsJsonObject();
            if ((cateId.isEmpty() || cateId.equals(s.get("cate_id").getAsString())) && passes(s, req.opt("pei_filter", ""))
                    && passes(s, req.opt("youhui_filter", "")) && passes(s, req.opt("feature_filter", ""))) shops.add(s);
        }
        Comparator<JsonObject> order = order(req.opt("order", ""), req);
        if (order != null) shops.sort(order);
        return items(page(shops, req));
    }

    /** Shops whose name or one of whose goods' names holds the keyword. */
    static JsonElement search(Backend.Req req) {
        String keyword = req.need("keyword");
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : Backend.db.getAsJsonArray("waimai_shops")) {
            JsonObject s = e.getAsJsonObject();
            boolean hit = s.get("title").getAsString().contains(keyword);
            for (JsonElement p : s.getAsJsonArray("products")) hit |= p.getAsJsonObject().get("title").getAsString().contains(keyword);
            if (hit) shops.add(s);
        }
        return items(page(shops, req));
    }

    static JsonArray page(List<JsonObject> shops, Backend.Req req) {
        int page = Math.max(1, Integer.parseInt(req.opt("page", "1")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(shops.size(), page * PAGE_SIZE); i++) items.add(summary(shops.get(i), req));
        return items;
    }

    /** The shop without its goods and place, with its distance (juli, metres; juli_label) and offer labels (youhui). */
    static JsonObject summary(JsonObject shop, Backend.Req req) {
        JsonObject s = shop.deepCopy();
        for (String k : new String[]{"cates", "lat", "lng", "products"}) s.remove(k);
        int juli = distance(shop, req);
        s.addProperty("juli", juli);
        s.addProperty("juli_label", juliLabel(juli));
        JsonArray youhui = new JsonArray();
        for (JsonElement c : shop.getAsJsonObject("manjian").getAsJsonArray("config")) {
            youhui.add("满" + c.getAsJsonObject().get("order_amount").getAsString() + "减" + c.getAsJsonObject().get("coupon_amount").getAsString());
        }
        if ("1".equals(shop.get("is_first").getAsString())) youhui.add("首单减" + shop.get("first_youhui").getAsString());
        s.add("youhui", youhui);
        return s;
    }

    static String juliLabel(int juli) {
        return juli < 1000 ? juli + "m" : String.format("%.1fkm", juli / 1000.0);
    }

    /** Metres from the asker (body lat/lng, else the headers) to the shop. */
    static int distance(JsonObject shop, Backend.Req req) {
        String lat = req.opt("lat", req.headers.getFirst("lat")), lng = req.opt("lng", req.headers.getFirst("lng"));
        double la1 = Math.toRadians(parse(lat)), la2 = Math.toRadians(shop.get("lat").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(shop.get("lng").getAsDouble() - parse(lng));
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return (int) Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Every comma-separated filter key holds for the shop. */
    static boolean passes(JsonObject s, String filters) {
        for (String f : filters.split(",")) {
            boolean ok;
            switch (f.trim()) {
                case "": ok = true; break;
                case "roof_pei": case "shop_pei": ok = f.trim().equals(s.get("pei_type").getAsString()); break;
                case "manjian": ok = s.getAsJsonObject("manjian").getAsJsonArray("config").size() > 0; break;
                case "youhui_first": ok = "1".equals(s.get("is_first").getAsString()); break;
                case "coupon": ok = s.getAsJsonArray("coupons").size() > 0; break;
                case "free_pei": ok = parse(s.get("freight").getAsString()) == 0; break;
                case "zero_amount": ok = parse(s.get("min_amount").getAsString()) == 0; break;
                default: ok = s.has(f.trim()) && "1".equals(s.get(f.trim()).getAsString());
            }
            if (!ok) return false;
        }
        return true;
    }

    static Comparator<JsonObject> order(String order, Backend.Req req) {
        switch (order) {
            case "juli": return Comparator.comparingInt(s -> distance(s, req));
            case "score": return Comparator.comparingDouble((JsonObject s) -> parse(s.get("score").getAsString())).reversed();
            case "sales": return Comparator.comparingInt((JsonObject s) -> s.get("orders").getAsInt()).reversed();
            case "ptime": return Comparator.comparingDouble(s -> parse(s.get("pei_time").getAsString()));
            case "price": return Comparator.comparingDouble(s -> parse(s.get("min_amount").getAsString()));
            default: return null;
        }
    }
}
