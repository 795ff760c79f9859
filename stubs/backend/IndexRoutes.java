// Stand-in for the home page paths: the page's modules, the order barrage, the privacy notice, the new member red packets.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class IndexRoutes {
    static void register() {
        Backend.data("index.json");
        Backend.route("client/index/index", IndexRoutes::index);
        Backend.route("client/index/getBarrage", req -> ShopRoutes.items(barrages()));
        Backend.route("magic/privacy_policy", req -> links(Backend.db.getAsJsonObject("privacy_policy").deepCopy()));
        Backend.route("client/waimai/index/getTjHongbao", IndexRoutes::tjHongbao);
    }

    /** {modules: the page's modules (goods and shops they name filled in), items: the lists the shop and barrage modules show first}. */
    static JsonElement index(Backend.Req req) {
        JsonArray modules = new JsonArray();
        JsonObject items = new JsonObject();
        for (JsonElement e : Backend.db.getAsJsonArray("home_modules")) {
            JsonObject m = links(e.getAsJsonObject().deepCopy());
            switch (m.get("module").getAsString()) {
                case "waimai_product":
                    m.add("items", products(m.remove("product_ids").getAsJsonArray(), req));
                    break;
                case "waimai_shop":
                    JsonArray shops = new JsonArray();
                    for (JsonElement id : m.remove("shop_ids").getAsJsonArray()) shops.add(shop(id.getAsString(), req));
                    m.add("items", shops);
                    break;
                case "qiang":
                case "pintuan":
                case "cut":
                case "tuijian":
                    m.add("items", m.has("product_ids") ? mallGoods(m.remove("product_ids").getAsJsonArray(),
                            m.has("left_seconds") ? m.remove("left_seconds").getAsLong() : 0) : new JsonArray());
                    break;
                case "lifetuijian":
                case "lifelist":
                    m.add("items", sub(LifeRoutes::lifeItems, req, "from", m.get("lifefrom").getAsString()).get("items"));
                    break;
                case "newstuijian":
                    m.add("items", sub(LifeRoutes::news, req, "cate_id", "0").get("items"));
                    break;
                case "news":
                    m.add("news_items", sub(LifeRoutes::news, req, "cate_id", "0").get("items"));
                    m.add("cate_items", Backend.db.getAsJsonArray("news_cates").deepCopy());
                    break;
                case "product":
                    JsonObject goods = sub(HomeGoodsRoutes::index, req, "page", "1");
                    goods.add("cate_items", Backend.db.getAsJsonArray("mall_cates").deepCopy());
                    items.add("product", goods);
                    break;
                case "shop":
                    items.add("all".equals(m.get("from").getAsString()) ? "mall" : "waimai",
                            "all".equals(m.get("from").getAsString()) ? MallRoutes.shopItems(req) : ShopRoutes.shopList(req));
                    break;
                case "barrage":
                    items.add("barrage", ShopRoutes.items(barrages()));
                    break;
            }
            modules.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("modules", modules);
        data.add("items", items);
        return data;
    }

    /** Another area's path asked with one field, as the app asks it. */
    static JsonObject sub(Backend.Route route, Backend.Req req, String field, String value) {
        JsonObject body = new JsonObject();
        body.addProperty(field, value);
        return route.handle(new Backend.Req(req.path, body, req.headers)).getAsJsonObject();
    }

    /** The named mall goods as activity rows; the activity ends left seconds from now (none: no end). */
    static JsonArray mallGoods(JsonArray ids, long left) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject p = MallRoutes.product(id.getAsString()), row = MallRoutes.pick(p, "product_id", "title", "is_new", "huodong_type", "price", "huodong_price", "views", "commission");
            int stock = 0;
            for (JsonElement s : p.getAsJsonArray("stocks")) stock += s.getAsJsonObject().get("stock").getAsInt();
            row.addProperty("photo", Backend.link(p.get("photo").getAsString()));
            row.add("true_type", p.get("huodong_type"));
            row.add("max_price", p.get("price"));
            row.addProperty("huodong_stock", String.valueOf(stock));
            row.addProperty("huodong_ltime", left > 0 ? String.valueOf(System.currentTimeMillis() / 1000 + left) : "0");
            out.add(row);
        }
        return out;
    }

    static JsonObject shop(String shopId, Backend.Req req) {
        JsonObject shop = Backend.find(Backend.db.getAsJsonArray("waimai_shops"), "shop_id", shopId);
        if (shop == null) throw new Backend.Fail(Backend.NOT_FOUND, "商家不存在: " + shopId);
        return links(ShopRoutes.summary(shop, req));
    }

    /** Each named takeaway good with its shop (title, delivery type and fee). */
    static JsonArray products(JsonArray ids, Backend.Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement s : Backend.db.getAsJsonArray("waimai_shops")) {
                JsonObject p = Backend.find(s.getAsJsonObject().getAsJsonArray("products"), "product_id", id.getAsString());
                if (p == null) continue;
                JsonObject shop = s.getAsJsonObject(), item = links(p.deepCopy()), info = new JsonObject(), peiType = new JsonObject();
                item.add("shop_id", shop.get("shop_id"));
                item.addProperty("huodong_id", "0");
                info.add("title", shop.get("title"));
                info.add("freight", shop.get("freight"));
                info.addProperty("is_reduce_pei", "0");
                peiType.addProperty("label", "roof_pei".equals(shop.get("pei_type").getAsString()) ? "平台专送" : "商家配送");
                info.add("peiType", peiType);
                item.add("shop", info);
                out.add(item);
            }
        }
        return out;
    }

    /** The latest orders, newest first: {photo, title (the buyer's masked name), format_time}. */
    static JsonArray barrages() {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Backend.db.getAsJsonArray("home_barrages")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingLong((JsonObject b) -> b.get("dateline").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject b : list) {
            JsonObject item = new JsonObject();
            String name = b.get("nickname").getAsString();
            long ago = Math.max(0, now - b.get("dateline").getAsLong());
            item.addProperty("photo", Backend.link(b.get("face").getAsString()));
            item.addProperty("title", name.charAt(0) + "**");
            item.addProperty("format_time", ago < 3600 ? ago / 60 + "分钟前" : ago < 86400 ? ago / 3600 + "小时前" : ago / 86400 + "天前");
            out.add(item);
        }
        return out;
    }

    /** Gives the logged-in member the new member red packets once; later calls give none. */
    static JsonElement tjHongbao(Backend.Req req) {
        String uid = req.member().get("uid").getAsString();
        JsonObject tj = Backend.db.getAsJsonObject("tj_hongbao");
        JsonArray given = Backend.db.getAsJsonArray("tj_hongbao_given"), items = new JsonArray();
        boolean first = Backend.find(given, "uid", uid) == null;
        long now = System.currentTimeMillis() / 1000;
        int n = 0;
        for (JsonElement e : first ? tj.getAsJsonArray("items") : new JsonArray()) {
            JsonObject t = e.getAsJsonObject(), h = new JsonObject();
            h.addProperty("hongbao_id", "tj" + uid + "_" + ++n);
            h.add("title", t.get("title"));
            h.add("amount", t.get("amount"));
            h.add("min_amount", t.get("min_amount"));
            h.addProperty("ltime", String.valueOf(now + t.get("days").getAsLong() * 86400));
            items.add(h);
        }
        if (first) {
            JsonObject g = new JsonObject();
            g.addProperty("uid", uid);
            g.add("items", items);
            given.add(g);
        }
        JsonObject hongBao = new JsonObject(), data = new JsonObject();
        hongBao.add("title", tj.get("title"));
        hongBao.add("items", items);
        data.add("hongBao", hongBao);
        return data;
    }

    /** Seed paths of pictures and links made absolute on this server, at any depth. */
    static JsonObject links(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) links(v.getAsJsonObject());
            else if (v.isJsonArray()) for (JsonElement x : v.getAsJsonArray()) { if (x.isJsonObject()) links(x.getAsJsonObject()); }
            else if (v.isJsonPrimitive() && e.getKey().matches("link|photo|banner|background|arrowd|location|icon|logo|face"))
                e.setValue(new com.google.gson.JsonPrimitive(Backend.link(v.getAsString())));
        }
        return o;
    }
}
