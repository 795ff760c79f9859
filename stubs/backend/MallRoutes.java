// Stand-in for the shop backend's mall paths (mall/*): goods with stock per spec, shops, coupons, bargains,
// group-buys and the member's mall orders, over the seed in mall.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Backend.FAIL;

class MallRoutes {
    static final int PAGE = 4;
    static final Map<String, String> ORDER_STATUS = Map.of("0", "待付款", "1", "待发货", "2", "待收货", "3", "待评价", "4", "已完成", "-1", "已取消");

    static void register() {
        Backend.data("mall.json");
        Backend.route("mall/cate/items", req -> items(arr("mall_cates")));
        Backend.route("mall/product/items", MallRoutes::productItems);
        Backend.route("mall/product/detail", MallRoutes::detail);
        Backend.route("mall/product/share", MallRoutes::share);
        Backend.route("mall/product/huodong_warn", MallRoutes::warn);
        Backend.route("mall/collect/collect", MallRoutes::collect);
        Backend.route("mall/shop/items", MallRoutes::shopItems);
        Backend.route("mall/shop/search", MallRoutes::search);
        Backend.route("mall/shop/detail", MallRoutes::shopDetail);
        Backend.route("mall/shop/product_items", req -> items(page(products(p -> s(p, "shop_id").equals(req.need("shop_id"))
                && (req.opt("cate_id", "").isEmpty() || s(p, "cate_id").equals(req.opt("cate_id", "")))), req, PAGE)));
        Backend.route("mall/huodong/items", req -> items(page(products(p -> s(p, "huodong_type").equals(req.need("huodong_type"))
                && match(p, "cate_id", req) && match(p, "type", req) && match(p, "need_yuyue", req)), req, PAGE)));
        Backend.route("mall/coupon/get_coupon", MallRoutes::getCoupon);
        Backend.route("mall/order/preinfo", req -> preinfo(req, new Calc(req)));
        Backend.route("mall/order/create", MallRoutes::create);
        Backend.route("mall/order/orderlist", MallRoutes::orderList);
        Backend.route("mall/order/cancel", req -> orderStep(req, "0", "-1", "该订单不能取消"));
        Backend.route("mall/order/confirm", req -> orderStep(req, "2", "3", "该订单不能确认收货"));
        Backend.route("mall/order/delete", MallRoutes::delete);
        Backend.route("mall/huodong/cut/open_huohong", MallRoutes::openCut);
        Backend.route("mall/huodong/cut/cut_items", MallRoutes::cutItems);
        Backend.route("mall/huodong/cut/share", MallRoutes::cutShare);
        Backend.route("mall/huodong/cut/cutlog_detail", MallRoutes::cutDetail);
        Backend.route("mall/huodong/pintuan/myPintuan", MallRoutes::myPintuan);
        Backend.route("mall/huodong/pintuan/pintuanInfo", MallRoutes::pintuanInfo);
        Backend.route("mall/micropage/detail", MallRoutes::micropage);
    }

    static JsonArray arr(String key) {
        return Backend.db.getAsJsonArray(key);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String uid(Backend.Req req) {
        return s(req.member(), "uid");
    }

    /** The member of the token, "" when none is logged in. */
    static String optUid(Backend.Req req) {
        try {
            return uid(req);
        } catch (Backend.Fail f) {
            return "";
        }
    }

    static JsonObject need(JsonArray list, String key, String value, String what) {
        JsonObject o = Backend.find(list, key, value);
        if (o == null) throw new Backend.Fail(Backend.NOT_FOUND, what + "不存在");
        return o;
    }

    static boolean match(JsonObject o, String key, Backend.Req req) {
        String v = req.opt(key, "");
        return v.isEmpty() || v.equals(s(o, key));
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.has(k) ? o.get(k) : JsonNull.INSTANCE);
        return r;
    }

    static JsonObject items(Iterable<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        JsonObject r = new JsonObject();
        r.add("items", a);
        return r;
    }

    static List<JsonObject> all(String key, Predicate<JsonObject> keep) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : arr(key)) if (keep.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
        return r;
    }

    /** The page asked for ("page", from 1); past the end: empty. */
    static List<JsonObject> page(List<JsonObject> list, Backend.Req req, int size) {
        int from = (Integer.parseInt(req.opt("page", "1")) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(Math.max(0, from), Math.min(list.size(), from + size));
    }

    /** Goods rows (ShopHomeItemsBean.ItemsBean). */
    static List<JsonObject> products(Predicate<JsonObject> keep) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : all("mall_products", keep)) {
            JsonObject row = pick(p, "product_id", "is_new", "title", "views", "commission", "huodong_type", "price", "huodong_price");
            row.addProperty("photo", Backend.link(s(p, "photo")));
            row.add("true_type", p.get("huodong_type"));
            r.add(row);
        }
        return r;
    }

    static JsonObject product(String id) {
        return need(arr("mall_products"), "product_id", id, "商品");
    }

    static JsonElement productItems(Backend.Req req) {
        String cate = req.need("cate_id"), title = req.opt("title", "");
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : all("mall_products", p -> s(p, "cate_id").equals(cate) && s(p, "title").contains(title))) {
            JsonObject row = pick(p, "product_id", "title", "price", "huodong_type", "huodong_price");
            row.addProperty("photo", Backend.link(s(p, "photo")));
            r.add(row);
        }
        return items(r);
    }

    static boolean has(String key, String uid, String productId) {
        return !uid.isEmpty() && !all(key, o -> s(o, "uid").equals(uid) && s(o, "product_id").equals(productId)).isEmpty();
    }

    static JsonElement detail(Backend.Req req) {
        JsonObject p = product(req.need("product_id")).deepCopy();
        String uid = optUid(req), id = s(p, "product_id");
        int stock = 0;
        for (JsonElement e : p.getAsJsonArray("stocks")) stock += Integer.parseInt(s(e.getAsJsonObject(), "stock"));
        p.addProperty("stock", String.valueOf(stock));
        p.addProperty("photo", Backend.link(s(p, "photo")));
        p.addProperty("shop_title", s(need(arr("mall_shops"), "shop_id", s(p, "shop_id"), "店铺"), "title"));
        p.addProperty("is_collect", has("mall_collects", uid, id) ? "1" : "0");
        p.addProperty("is_warn", has("mall_warns", uid, id) ? "1" : "0");
        return p;
    }

    static JsonElement share(Backend.Req req) {
        JsonObject p = product(req.need("product_id"));
        JsonObject r = pick(p, "title", "intro");
        r.add("desc", r.remove("intro"));
        r.addProperty("photo", Backend.link(s(p, "photo")));
        String type = req.opt("type", "");
        r.addProperty("link", Backend.link("mall/product/" + s(p, "product_id")) + (type.isEmpty() ? "" : "?type=" + type));
        return r;
    }

    static JsonElement warn(Backend.Req req) {
        String uid = uid(req), id = s(product(req.need("product_id")), "product_id");
        if (has("mall_warns", uid, id)) {
            req.message = "已设置过提醒";
        } else {
            JsonObject w = new JsonObject();
            w.addProperty("uid", uid);
            w.addProperty("product_id", id);
            arr("mall_warns").add(w);
            req.message = "开抢前将提醒您";
        }
        return JsonNull.INSTANCE;
    }

    /** status 1: collect, else uncollect. */
    static JsonElement collect(Backend.Req req) {
        String uid = uid(req), id = s(product(req.need("can_id")), "product_id");
        arr("mall_collects").remove(Backend.find(arr("mall_collects"), "key", uid + "_" + id));
        if ("1".equals(req.need("status"))) {
            JsonObject c = new JsonObject();
            c.addProperty("key", uid + "_" + id);
            c.addProperty("uid", uid);
            c.addProperty("product_id", id);
            arr("mall_collects").add(c);
        }
        req.message = "1".equals(req.need("status")) ? "收藏成功" : "已取消收藏";
        return JsonNull.INSTANCE;
    }

    /** The shop as lists show it, with its distance from the asker (juli_label). */
    static JsonObject shopRow(JsonObject shop, Backend.Req req) {
        JsonObject row = pick(shop, "shop_id", "is_new", "title", "avg_score", "views", "yy_time", "have_waimai", "tags");
        row.addProperty("logo", Backend.link(s(shop, "logo")));
        row.addProperty("juli_label", ShopRoutes.juliLabel(ShopRoutes.distance(shop, req)));
        return row;
    }

    static JsonElement shopItems(Backend.Req req) {
        List<JsonObject> shops = all("mall_shops", sh -> req.opt("mall_cate_id", "").isEmpty() || s(sh, "mall_cate_id").equals(req.opt("mall_cate_id", "")));
        String by = req.opt("groupby", "");
        if (by.equals("views") || by.equals("score"))
            shops.sort(Comparator.comparingDouble(sh -> -d(sh, by.equals("views") ? "views" : "avg_score")));
        else if (by.equals("juli"))
            shops.sort(Comparator.comparingInt(sh -> ShopRoutes.distance(sh, req)));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sh : page(shops, req, 10)) rows.add(shopRow(sh, req));
        JsonObject r = items(rows);
        r.add("cate_items", arr("mall_cates").deepCopy());
        return r;
    }

    /** Shops whose title or goods hold the keyword, with those goods. */
    static JsonElement search(Backend.Req req) {
        String key = req.need("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sh : all("mall_shops", sh -> true)) {
            JsonArray goods = new JsonArray();
            for (JsonObject p : all("mall_products", p -> s(p, "shop_id").equals(s(sh, "shop_id")) && s(p, "title").contains(key))) {
                JsonObject g = pick(p, "product_id", "huodong_type", "huodong_price", "title");
                double min = Double.MAX_VALUE;
                for (JsonElement e : p.getAsJsonArray("stocks")) min = Math.min(min, d(e.getAsJsonObject(), "price"));
                g.addProperty("min_price", money(min));
                goods.add(g);
            }
            if (goods.size() == 0 && !s(sh, "title").contains(key)) continue;
            JsonObject row = shopRow(sh, req);
            row.add("products", goods);
            rows.add(row);
        }
        return items(page(rows, req, 10));
    }

    static JsonElement shopDetail(Backend.Req req) {
        JsonObject shop = need(arr("mall_shops"), "shop_id", req.need("shop_id"), "店铺");
        String id = s(shop, "shop_id"), uid = optUid(req);
        JsonObject r = pick(shop, "shop_id", "title", "intro");
        r.addProperty("logo", Backend.link(s(shop, "logo")));
        JsonArray cates = new JsonArray();
        for (JsonElement c : arr("mall_cates"))
            if (!all("mall_products", p -> s(p, "shop_id").equals(id) && s(p, "cate_id").equals(s(c.getAsJsonObject(), "cate_id"))).isEmpty()) cates.add(c);
        r.add("cate_items", cates);
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject c : all("mall_coupons", c -> s(c, "shop_id").equals(id))) {
            JsonObject row = pick(c, "coupon_id", "title", "coupon_amount", "order_amount", "ltime");
            row.addProperty("receive_status", claim(uid, s(c, "coupon_id")) == null ? "0" : "1");
            coupons.add(row);
        }
        r.add("coupon", module("优惠券", coupons, id));
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject c : all("mall_comments", c -> s(c, "shop_id").equals(id))) {
            JsonObject row = pick(c, "nickname", "content");
            JsonArray photos = new JsonArray();
            c.getAsJsonArray("photos").forEach(ph -> photos.add(Backend.link(ph.getAsString())));
            row.add("photos", photos);
            comments.add(row);
        }
        JsonObject comment = module("用户评价", comments, id);
        comment.addProperty("link", Backend.link("mall/shop/comments?shop_id=" + id));
        r.add("comment", comment);
        String[][] mods = {{"qiang", "1", "限时抢购"}, {"cut", "2", "砍价"}, {"tuan", "3", "拼团"}};
        for (String[] m : mods) r.add(m[0], module(m[2], products(p -> s(p, "shop_id").equals(id) && s(p, "huodong_type").equals(m[1])), id));
        r.add("tuijian", module("店铺推荐", products(p -> s(p, "shop_id").equals(id)), id));
        return r;
    }

    static JsonObject module(String title, List<JsonObject> list, String shopId) {
        JsonObject m = items(list);
        m.addProperty("title", title);
        m.addProperty("shop_id", shopId);
        return m;
    }

    static JsonObject claim(String uid, String couponId) {
        for (JsonObject c : all("mall_coupon_claims", c -> s(c, "uid").equals(uid) && s(c, "coupon_id").equals(couponId))) return c;
        return null;
    }

    static JsonElement getCoupon(Backend.Req req) {
        String uid = uid(req), id = s(need(arr("mall_coupons"), "coupon_id", req.need("coupon_id"), "优惠券"), "coupon_id");
        if (claim(uid, id) != null) throw new Backend.Fail(FAIL, "您已领取过该优惠券");
        JsonObject c = new JsonObject();
        c.addProperty("coupon_id", id);
        c.addProperty("uid", uid);
        c.addProperty("used", "0");
        arr("mall_coupon_claims").add(c);
        req.message = "领取成功";
        return JsonNull.INSTANCE;
    }

    /** The pricing of an order (mall/order/preinfo and create): spec, stock, limit, coupon and red packet. */
    static class Calc {
        final String uid;
        final JsonObject p, st;
        final int number;
        final double amount, freight;
        JsonObject coupon, hongbao;
        final JsonArray coupons = new JsonArray(), hongbaos = new JsonArray();

        Calc(Backend.Req req) {
            uid = uid(req);
            p = product(req.need("product_id"));
            number = Integer.parseInt(req.need("number"));
            JsonArray stocks = p.getAsJsonArray("stocks");
            String stockId = req.opt("stock_id", "");
            if (stockId.isEmpty() && stocks.size() > 1) throw new Backend.Fail(FAIL, "请选择规格");
            st = stockId.isEmpty() ? stocks.get(0).getAsJsonObject() : need(stocks, "stock_id", stockId, "规格");
            if (number < 1 || number > d(p, "huodong_limit")) throw new Backend.Fail(FAIL, "超出限购数量");
            if (number > d(st, "stock")) throw new Backend.Fail(FAIL, "库存不足");
            amount = d(st, "price") * number;
            freight = "2".equals(req.opt("order_pei_type", "")) ? 0 : d(p, "freight");
            for (JsonObject c : all("mall_coupon_claims", c -> s(c, "uid").equals(uid) && s(c, "used").equals("0"))) {
                JsonObject cp = need(arr("mall_coupons"), "coupon_id", s(c, "coupon_id"), "优惠券");
                if (!s(cp, "shop_id").equals(s(p, "shop_id")) || d(cp, "order_amount") > amount) continue;
                coupons.add(pick(cp, "coupon_id", "title", "coupon_amount", "order_amount", "ltime"));
                if (s(cp, "coupon_id").equals(req.opt("coupon_id", ""))) coupon = c;
            }
            for (JsonObject h : all("mall_hongbaos", h -> s(h, "uid").equals(uid) && s(h, "used").equals("0") && d(h, "min_amount") <= amount)) {
                hongbaos.add(pick(h, "hongbao_id", "title", "amount", "min_amount", "ltime"));
                if (s(h, "hongbao_id").equals(req.opt("hongbao_id", ""))) hongbao = h;
            }
            if (!req.opt("coupon_id", "").isEmpty() && coupon == null) throw new Backend.Fail(FAIL, "优惠券不可用");
            if (!req.opt("hongbao_id", "").isEmpty() && hongbao == null) throw new Backend.Fail(FAIL, "红包不可用");
        }

        double couponAmount() {
            return coupon == null ? 0 : d(need(arr("mall_coupons"), "coupon_id", s(coupon, "coupon_id"), "优惠券"), "coupon_amount");
        }

        double total() {
            return Math.max(0.01, amount + freight - couponAmount() - (hongbao == null ? 0 : d(hongbao, "amount")));
        }
    }

    static JsonElement preinfo(Backend.Req req, Calc c) {
        JsonObject r = new JsonObject();
        r.add("product_title", c.p.get("title"));
        r.add("stock_name", c.st.get("stock_name"));
        r.addProperty("number", String.valueOf(c.number));
        r.add("price", c.st.get("price"));
        r.addProperty("product_amount", money(c.amount));
        r.addProperty("freight", money(c.freight));
        r.addProperty("coupon_amount", money(c.couponAmount()));
        r.addProperty("hongbao_amount", money(c.hongbao == null ? 0 : d(c.hongbao, "amount")));
        r.addProperty("amount", money(c.total()));
        r.add("coupons", c.coupons);
        r.add("hongbaos", c.hongbaos);
        return r;
    }

    static String nextId(String key, String idKey, int first) {
        int max = first - 1;
        for (JsonElement e : arr(key)) max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), idKey)));
        return String.valueOf(max + 1);
    }

    static JsonElement create(Backend.Req req) {
        Calc c = new Calc(req);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", nextId("mall_orders", "order_id", 5001));
        o.addProperty("uid", c.uid);
        o.add("shop_id", c.p.get("shop_id"));
        o.add("product_id", c.p.get("product_id"));
        o.add("stock_id", c.st.get("stock_id"));
        o.addProperty("number", String.valueOf(c.number));
        o.addProperty("amount", money(c.total()));
        o.addProperty("order_status", "0");
        o.addProperty("pay_status", "0");
        o.addProperty("dateline", System.currentTimeMillis() / 1000);
        o.addProperty("from", "1".equals(s(c.p, "huodong_type")) ? "3" : "0");
        o.addProperty("addr_id", req.opt("addr_id", ""));
        o.addProperty("remark", req.opt("remark", ""));
        if ("3".equals(s(c.p, "huodong_type"))) {
            JsonObject g = req.opt("group_id", "").isEmpty() ? null : need(arr("mall_groups"), "group_id", req.opt("group_id", ""), "拼团");
            if (g == null) {
                g = new JsonObject();
                g.addProperty("group_id", nextId("mall_groups", "group_id", 1));
                g.add("product_id", c.p.get("product_id"));
                g.add("need_number", c.p.get("pintuan_number"));
                g.add("uids", new JsonArray());
                arr("mall_groups").add(g);
            } else if (g.getAsJsonArray("uids").size() >= d(g, "need_number")) throw new Backend.Fail(FAIL, "该拼团已满员");
            g.getAsJsonArray("uids").add(c.uid);
            o.add("group_id", g.get("group_id"));
            o.addProperty("tuan_status", "0");
        }
        c.st.addProperty("stock", String.valueOf((int) d(c.st, "stock") - c.number));
        if (c.coupon != null) c.coupon.addProperty("used", "1");
        if (c.hongbao != null) c.hongbao.addProperty("used", "1");
        arr("mall_orders").add(o);
        return pick(o, "order_id", "amount");
    }

    static List<JsonObject> myOrders(String uid, Predicate<JsonObject> keep) {
        List<JsonObject> r = all("mall_orders", o -> s(o, "uid").equals(uid) && keep.test(o));
        r.sort(Comparator.comparingInt(o -> -Integer.parseInt(s(o, "order_id"))));
        return r;
    }

    /** status: the tab (0 all, 1 to pay, 2 to ship, 3 to receive, 4 to review, 5 done); from "3": rush-buy orders. */
    static JsonElement orderList(Backend.Req req) {
        String status = req.opt("status", "0");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : page(myOrders(uid(req), o -> ("0".equals(status) || s(o, "order_status").equals(String.valueOf(Integer.parseInt(status) - 1))) && match(o, "from", req)), req, PAGE)) {
            JsonObject p = product(s(o, "product_id"));
            JsonObject row = pick(o, "order_id", "number", "amount", "order_status", "from");
            row.add("product_name", p.get("title"));
            row.addProperty("product_photo", Backend.link(s(p, "photo")));
            row.addProperty("status_label", ORDER_STATUS.get(s(o, "order_status")));
            rows.add(row);
        }
        return items(rows);
    }

    static JsonObject myOrder(Backend.Req req) {
        JsonObject o = need(arr("mall_orders"), "order_id", req.need("order_id"), "订单");
        if (!s(o, "uid").equals(uid(req))) throw new Backend.Fail(Backend.NOT_FOUND, "订单不存在");
        return o;
    }

    /** Moves an order from one status to the next; cancelling gives the stock back. */
    static JsonElement orderStep(Backend.Req req, String from, String to, String error) {
        JsonObject o = myOrder(req);
        if (!s(o, "order_status").equals(from)) throw new Backend.Fail(FAIL, error);
        o.addProperty("order_status", to);
        if ("-1".equals(to)) {
            JsonObject st = need(product(s(o, "product_id")).getAsJsonArray("stocks"), "stock_id", s(o, "stock_id"), "规格");
            st.addProperty("stock", String.valueOf((int) (d(st, "stock") + d(o, "number"))));
        }
        req.message = "操作成功";
        return JsonNull.INSTANCE;
    }

    static JsonElement delete(Backend.Req req) {
        JsonObject o = myOrder(req);
        if (!"-1 3 4".contains(s(o, "order_status"))) throw new Backend.Fail(FAIL, "该订单不能删除");
        arr("mall_orders").remove(o);
        req.message = "删除成功";
        return JsonNull.INSTANCE;
    }

    static JsonElement openCut(Backend.Req req) {
        String uid = uid(req);
        JsonObject p = product(req.need("product_id"));
        if (!"2".equals(s(p, "huodong_type"))) throw new Backend.Fail(FAIL, "该商品不支持砍价");
        if (!"1".equals(req.need("is_ziti")) && req.opt("addr_id", "").isEmpty()) throw new Backend.Fail(FAIL, "请选择收货地址");
        JsonArray stocks = p.getAsJsonArray("stocks");
        JsonObject st = req.opt("attr_stock_id", "").isEmpty() ? stocks.get(0).getAsJsonObject()
                : need(stocks, "stock_id", req.opt("attr_stock_id", ""), "规格");
        if (d(st, "stock") < Integer.parseInt(req.need("number"))) throw new Backend.Fail(FAIL, "库存不足");
        double cut = Math.round((d(st, "price") - d(p, "huodong_price")) * 30) / 100.0;
        JsonObject log = new JsonObject();
        log.addProperty("nickname", s(req.member(), "nickname"));
        log.addProperty("amount", money(cut));
        JsonObject c = new JsonObject();
        c.addProperty("log_id", nextId("mall_cuts", "log_id", 1));
        c.addProperty("uid", uid);
        c.add("product_id", p.get("product_id"));
        c.add("stock_id", st.get("stock_id"));
        c.addProperty("number", req.need("number"));
        c.addProperty("addr_id", req.opt("addr_id", ""));
        c.addProperty("heji", money(cut));
        c.addProperty("endtime", System.currentTimeMillis() / 1000 + 86400);
        c.addProperty("order_id", "0");
        c.addProperty("state", "1");
        c.add("logs", new JsonArray());
        c.getAsJsonArray("logs").add(log);
        arr("mall_cuts").add(c);
        JsonObject r = pick(c, "log_id", "heji");
        r.addProperty("cut_amount", money(cut));
        return r;
    }

    static JsonObject myCut(Backend.Req req) {
        JsonObject c = need(arr("mall_cuts"), "log_id", req.need("log_id"), "砍价");
        if (!s(c, "uid").equals(uid(req))) throw new Backend.Fail(Backend.NOT_FOUND, "砍价不存在");
        return c;
    }

    /** A bargain as the lists and the detail show it; 5 cuts reach the lowest price. */
    static JsonObject cutRow(JsonObject c) {
        JsonObject p = product(s(c, "product_id")), shop = need(arr("mall_shops"), "shop_id", s(p, "shop_id"), "店铺");
        JsonObject st = need(p.getAsJsonArray("stocks"), "stock_id", s(c, "stock_id"), "规格");
        JsonObject row = pick(c, "log_id", "product_id", "number", "heji", "endtime", "order_id", "pay_end_time");
        int cuts = c.getAsJsonArray("logs").size();
        row.add("product_name", p.get("title"));
        row.addProperty("product_photo", Backend.link(s(p, "photo")));
        row.add("stock_name", st.get("stock_name"));
        row.add("type", p.get("type"));
        row.addProperty("need_pay", money(d(st, "price") - d(c, "heji")));
        row.addProperty("cut_number", String.valueOf(cuts));
        row.addProperty("yu_number", String.valueOf("1".equals(s(c, "state")) ? Math.max(0, 5 - cuts) : 0));
        row.addProperty("status_label", "1".equals(s(c, "state")) ? "砍价中" : "砍价成功");
        row.add("shop_id", shop.get("shop_id"));
        row.add("shop_title", shop.get("title"));
        row.addProperty("shop_logo", Backend.link(s(shop, "logo")));
        JsonObject button = new JsonObject();
        if ("1".equals(s(c, "state"))) button.addProperty("share", "1");
        JsonObject order = Backend.find(arr("mall_orders"), "order_id", s(c, "order_id"));
        if (order != null && "0".equals(s(order, "order_status"))) {
            button.addProperty("cancel", "1");
            button.addProperty("pay", "1");
        }
        row.add("button", button);
        return row;
    }

    /** state 0: all, 1: bargaining, 2: done. */
    static JsonElement cutItems(Backend.Req req) {
        String uid = uid(req), state = req.opt("state", "0");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : all("mall_cuts", c -> s(c, "uid").equals(uid) && ("0".equals(state) || s(c, "state").equals(state)))) rows.add(cutRow(c));
        return items(page(rows, req, PAGE));
    }

    static JsonElement cutShare(Backend.Req req) {
        JsonObject c = myCut(req), p = product(s(c, "product_id"));
        JsonObject info = new JsonObject();
        info.addProperty("title", "帮我砍一刀：" + s(p, "title"));
        info.addProperty("desc", "已砍" + s(c, "heji") + "元");
        info.addProperty("photo", Backend.link(s(p, "photo")));
        info.addProperty("link", Backend.link("mall/cut/help?log_id=" + s(c, "log_id")));
        JsonObject r = new JsonObject();
        r.add("items", info);
        return r;
    }

    static JsonElement cutDetail(Backend.Req req) {
        JsonObject c = myCut(req);
        JsonObject r = pick(cutRow(c), "log_id", "product_name", "need_pay", "heji", "cut_number", "yu_number");
        r.add("logs", c.get("logs"));
        return r;
    }

    static JsonElement myPintuan(Backend.Req req) {
        String status = req.opt("status", "0");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : page(myOrders(uid(req), o -> o.has("group_id") && s(o, "tuan_status").equals(status)), req, PAGE)) {
            JsonObject p = product(s(o, "product_id")), g = need(arr("mall_groups"), "group_id", s(o, "group_id"), "拼团");
            JsonObject row = pick(o, "order_id", "group_id", "amount");
            row.add("status", o.get("tuan_status"));
            row.add("product_name", p.get("title"));
            row.addProperty("product_photo", Backend.link(s(p, "photo")));
            row.add("need_number", g.get("need_number"));
            row.addProperty("join_number", String.valueOf(g.getAsJsonArray("uids").size()));
            row.addProperty("status_label", "0".equals(s(o, "tuan_status")) ? "待付款" : "拼团中");
            rows.add(row);
        }
        return items(rows);
    }

    static JsonElement pintuanInfo(Backend.Req req) {
        JsonObject o = myOrder(req);
        if (!o.has("group_id")) throw new Backend.Fail(FAIL, "该订单不是拼团订单");
        JsonObject g = need(arr("mall_groups"), "group_id", s(o, "group_id"), "拼团");
        int join = g.getAsJsonArray("uids").size(), need = (int) d(g, "need_number");
        JsonObject r = pick(g, "group_id", "need_number");
        r.add("product_name", product(s(g, "product_id")).get("title"));
        r.addProperty("join_number", String.valueOf(join));
        r.addProperty("status_label", join >= need ? "拼团成功" : "还差" + (need - join) + "人成团");
        r.addProperty("link", Backend.link("mall/pintuan/detail?group_id=" + s(g, "group_id")));
        return r;
    }

    /** A micro page: {title, modules} like client/index/index; a module's product_ids become its goods items (ending left_seconds from now). */
    static JsonElement micropage(Backend.Req req) {
        JsonObject page = need(arr("mall_micropages"), "page_id", req.need("page_id"), "页面").deepCopy();
        for (JsonElement e : page.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("content")) for (JsonElement c : m.getAsJsonArray("content"))
                c.getAsJsonObject().addProperty("banner", Backend.link(s(c.getAsJsonObject(), "banner")));
            if (m.has("product_ids"))
                m.add("items", IndexRoutes.mallGoods(m.remove("product_ids").getAsJsonArray(),
                        m.has("left_seconds") ? m.remove("left_seconds").getAsLong() : 0));
        }
        page.add("items", new JsonObject());
        return page;
    }
}
