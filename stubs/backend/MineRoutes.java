// Stand-in for the shop backend's member-centre paths: the mine tab, messages, addresses and shop reviews.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MineRoutes {
    static final int PAGE_SIZE = 10;

    static void register() {
        Backend.data("mine.json");
        Backend.route("waimai/ucenter/index", MineRoutes::index);
        Backend.route("waimai/ucenter/msg/index", req -> page(req, mine(req, "messages"), "dateline"));
        Backend.route("client/member/addr/index", req -> page(req, mine(req, "addresses"), "addr_id"));
        Backend.route("client/waimai/shop/comment", req -> page(req,
                where(Backend.db.getAsJsonArray("comments"), "shop_id", req.need("shop_id")), "dateline"));
    }

    /** The member's nickname and face when the token is valid, and the function entries (links made absolute). */
    static JsonElement index(Backend.Req req) {
        JsonObject data = new JsonObject();
        try {
            JsonObject m = req.member();
            data.add("nickname", m.get("nickname"));
            data.add("face", m.get("face"));
        } catch (Backend.Fail notLoggedIn) {
            // functions only
        }
        JsonArray functions = new JsonArray();
        for (JsonElement e : Backend.db.getAsJsonArray("mine_functions")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            if (f.has("link")) f.addProperty("link", Backend.link(f.get("link").getAsString()));
            functions.add(f);
        }
        data.add("functions", functions);
        return data;
    }

    /** The logged-in member's rows of a list. */
    static List<JsonObject> mine(Backend.Req req, String list) {
        return where(Backend.db.getAsJsonArray(list), "uid", req.member().get("uid").getAsString());
    }

    static List<JsonObject> where(JsonArray list, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list)
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** Page "page" (from 1) of the rows, newest (largest sortKey) first: {"items":[...]}. */
    static JsonElement page(Backend.Req req, List<JsonObject> rows, String sortKey) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get(sortKey).getAsLong()).reversed());
        int page = Math.max(1, Integer.parseInt(req.opt("page", "1")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) items.add(rows.get(i).deepCopy());
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }
}
