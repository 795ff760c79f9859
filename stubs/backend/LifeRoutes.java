// Stand-in for the shop backend's local-life and news paths: posts by source and category, paged; likes and follows
// of the logged-in member; news by category, paged.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class LifeRoutes {
    static final int PAGE = 5;

    static void register() {
        Backend.data("life.json");
        Backend.route("life/life/items", LifeRoutes::lifeItems);
        Backend.route("life/cate/items", req -> items(find("life_cates", "from", req.need("from"))));
        Backend.route("life/zan/zan", LifeRoutes::zan);
        Backend.route("life/collect/collect", LifeRoutes::collect);
        Backend.route("news/news/getNews", LifeRoutes::news);
    }

    /** Posts of "from", of cat_id / cate_id when given; status "1" (hot) by likes, else newest first. */
    static JsonElement lifeItems(Backend.Req req) {
        String from = req.need("from"), cat = req.opt("cat_id", ""), cate = req.opt("cate_id", "");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : Backend.db.getAsJsonArray("life_posts")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("from").getAsString().equals(from) && (cat.isEmpty() || cat.equals(p.get("cat_id").getAsString()))
                    && (cate.isEmpty() || cate.equals(p.get("cate_id").getAsString()))) posts.add(p);
        }
        posts.sort(Comparator.comparingLong((JsonObject p) -> "1".equals(req.opt("status", ""))
                ? p.get("zan").getAsLong() : p.get("dateline").getAsLong()).reversed());
        String uid = memberUid(req);
        JsonArray out = new JsonArray();
        for (JsonObject p : page(posts, req)) {
            JsonObject o = p.deepCopy();
            o.addProperty("thumb", Backend.link(o.get("thumb").getAsString()));
            o.addProperty("is_zan", has("life_zans", uid, o.get("life_id").getAsString()) ? "1" : "0");
            o.addProperty("is_follow", has("life_follows", uid, o.get("uid").getAsString()) ? "1" : "0");
            out.add(o);
        }
        return items(out);
    }

    /** Likes (status "1") or unlikes a post for the member; the post's count follows. */
    static JsonElement zan(Backend.Req req) {
        String uid = req.member().get("uid").getAsString(), id = req.need("life_id");
        JsonObject post = Backend.find(Backend.db.getAsJsonArray("life_posts"), "life_id", id);
        if (post == null) throw new Backend.Fail(Backend.NOT_FOUND, "信息不存在");
        boolean on = "1".equals(req.need("status"));
        if (set("life_zans", uid, id, on)) post.addProperty("zan", String.valueOf(post.get("zan").getAsInt() + (on ? 1 : -1)));
        req.message = on ? "点赞成功" : "已取消点赞";
        return new JsonObject();
    }

    /** Follows (status "1") or unfollows the member can_id. */
    static JsonElement collect(Backend.Req req) {
        String uid = req.member().get("uid").getAsString();
        if (!"life_member".equals(req.need("type"))) throw new Backend.Fail(Backend.FAIL, "类型错误");
        boolean on = "1".equals(req.need("status"));
        set("life_follows", uid, req.need("can_id"), on);
        req.message = on ? "关注成功" : "已取消关注";
        return new JsonObject();
    }

    /** News of cate_id ("0": all), newest first. */
    static JsonElement news(Backend.Req req) {
        String cate = req.need("cate_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Backend.db.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if ("0".equals(cate) || cate.equals(n.get("cate_id").getAsString())) list.add(n);
        }
        JsonArray out = new JsonArray();
        for (JsonObject n : page(list, req)) {
            JsonObject o = n.deepCopy();
            o.addProperty("thumb", Backend.link(o.get("thumb").getAsString()));
            out.add(o);
        }
        return items(out);
    }

    private static List<JsonObject> page(List<JsonObject> list, Backend.Req req) {
        int page = Math.max(1, Integer.parseInt(req.opt("page", "1")));
        return list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE));
    }

    private static JsonArray find(String key, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.db.getAsJsonArray(key))
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) out.add(e);
        return out;
    }

    private static JsonObject items(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    private static String memberUid(Backend.Req req) {
        try {
            return req.member().get("uid").getAsString();
        } catch (Backend.Fail f) {
            return "";
        }
    }

    private static boolean has(String key, String uid, String id) {
        JsonArray ids = Backend.db.getAsJsonObject(key).getAsJsonArray(uid);
        return ids != null && ids.contains(new JsonPrimitive(id));
    }

    /** Adds or removes id in the member's list; true when that changed it. */
    private static boolean set(String key, String uid, String id, boolean on) {
        JsonObject all = Backend.db.getAsJsonObject(key);
        if (!all.has(uid)) all.add(uid, new JsonArray());
        JsonArray ids = all.getAsJsonArray(uid);
        return on ? !ids.contains(new JsonPrimitive(id)) && add(ids, id) : ids.remove(new JsonPrimitive(id));
    }

    private static boolean add(JsonArray ids, String id) {
        ids.add(id);
        return true;
    }
}
