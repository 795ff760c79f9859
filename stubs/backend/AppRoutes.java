// Stand-in for the shop backend's app-start paths: app config (bottom bar, city), WeChat keys, start ads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class AppRoutes {
    static void register() {
        Backend.route("client/app/info", AppRoutes::info);
        Backend.route("client/data/get_wechat", AppRoutes::wechat);
        Backend.route("client/adv/start", AppRoutes::advStart);
    }

    /** The bottom bar from the shown tabs in their order, the city of "city-id" (else the default). */
    static JsonElement info(Backend.Req req) {
        JsonObject app = Backend.db.getAsJsonObject("app");
        JsonObject footer = app.getAsJsonObject("footer");
        List<JsonObject> tabs = new ArrayList<>();
        for (JsonElement e : footer.getAsJsonArray("tabs")) {
            if ("1".equals(e.getAsJsonObject().get("show").getAsString())) tabs.add(e.getAsJsonObject());
        }
        tabs.sort(Comparator.comparingInt(t -> t.get("orderby").getAsInt()));
        JsonArray content = new JsonArray();
        for (JsonObject t : tabs) {
            JsonObject c = new JsonObject();
            c.add("title", t.get("title"));
            c.add("type", t.get("type"));
            c.addProperty("link", Backend.link(t.get("link").getAsString()));
            c.addProperty("icon", Backend.link(t.get("icon").getAsString()));
            c.addProperty("select_icon", Backend.link(t.get("select_icon").getAsString()));
            content.add(c);
        }
        JsonObject config = new JsonObject();
        for (String k : new String[]{"color", "select_color", "bg_color"}) config.add(k, footer.get(k));
        config.add("content", content);
        JsonArray configs = new JsonArray();
        configs.add(config);

        JsonArray cities = Backend.db.getAsJsonArray("cities");
        String cityId = req.headers.getFirst("city-id");
        JsonObject city = Backend.find(cities, "city_id", cityId == null ? "" : cityId);
        if (city == null) city = Backend.find(cities, "city_id", app.get("default_city_id").getAsString());

        JsonObject data = new JsonObject();
        data.add("config", configs);
        data.add("addr_so", app.get("addr_so"));
        data.add("city", city.get("city_name"));
        data.addProperty("paotui_order_link", Backend.link(app.get("paotui_order_link").getAsString()));
        return data;
    }

    static JsonElement wechat(Backend.Req req) {
        JsonObject data = new JsonObject();
        data.add("data", Backend.db.getAsJsonObject("wechat").deepCopy());
        return data;
    }

    /** The ads shown now: show == "1" and stime <= now <= ltime (unix seconds). */
    static JsonElement advStart(Backend.Req req) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray items = new JsonArray();
        for (JsonElement e : Backend.db.getAsJsonArray("advs")) {
            JsonObject a = e.getAsJsonObject();
            if (!"1".equals(a.get("show").getAsString()) || a.get("stime").getAsLong() > now
                    || a.get("ltime").getAsLong() < now) continue;
            JsonObject item = new JsonObject();
            item.add("adv_id", a.get("adv_id"));
            item.add("title", a.get("title"));
            item.addProperty("link", Backend.link(a.get("link").getAsString()));
            item.addProperty("thumb", Backend.link(a.get("thumb").getAsString()));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }
}
