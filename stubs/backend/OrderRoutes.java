// Stand-in for the shop backend's order paths: the member's takeaway, dine-in and errand orders, their actions,
// the order payment and the member info (balance).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OrderRoutes {
    static final int PAGE_SIZE = 10;

    static void register() {
        Backend.data("orders.json");
        Backend.route("client/member/info", req -> {
            JsonObject m = req.member().deepCopy();
            m.remove("passwd");
            return m;
        });
        Backend.route("client/order/items", req -> page(req, items(req, "waimai", "dinein", "paotui", "mall")));
        Backend.route("client/waimai/order/items", req -> page(req, items(req, "waimai")));
        Backend.route("client/paotui/order/items", OrderRoutes::paotuiItems);
        Backend.route("client/waimai/order/detail", OrderRoutes::detail);
        Backend.route("client/waimai/order/chargeback", req -> act(req, "chargeback"));
        Backend.route("client/waimai/order/kefu", req -> act(req, "kefu"));
        Backend.route("client/waimai/order/confirm", req -> act(req, "confirm"));
        Backend.route("client/waimai/order/remind", req -> act(req, "remind"));
        Backend.route("client/waimai/order/payback", req -> act(req, "payback"));
        Backend.route("client/waimai/order/comment", OrderRoutes::comment);
        Backend.route("client/waimai/order/comment_detail", req -> {
            JsonObject c = Backend.find(Backend.db.getAsJsonArray("comments"), "comment_id", req.need("comment_id"));
            if (c == null) throw new Backend.Fail(Backend.NOT_FOUND, "评价不存在");
            return c;
        });
        Backend.route("client/waimai/order/complaint", req -> {
            JsonObject o = order(req, "waimai");
            String content = req.need("content");
            if ("1".equals(s(o, "complaint"))) throw new Backend.Fail(Backend.FAIL, "已投诉");
            o.addProperty("complaint", "1");
            o.addProperty("complaint_content", content);
            o.addProperty("complaint_to", req.opt("staff_id", "").isEmpty() ? "shop" : "staff");
            req.message = "投诉已提交";
            return new JsonObject();
        });
        Backend.route("client/paotui/order/cancel", req -> paotuiAct(req, "cancel"));
        Backend.route("client/paotui/order/remind", req -> paotuiAct(req, "remind"));
        Backend.route("client/paotui/order/confirm", req -> paotuiAct(req, "confirm"));
        Backend.route("client/payment/order", OrderRoutes::pay);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The orders of a kind ("waimai", "dinein", "paotui"); a negative seed dateline counts back from its first use. */
    static List<JsonObject> orders(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Backend.db.getAsJsonArray(kind + "_orders")) {
            JsonObject o = e.getAsJsonObject();
            long d = o.get("dateline").getAsLong();
            if (d < 0) o.addProperty("dateline", String.valueOf(now() + d));
            list.add(o);
        }
        return list;
    }

    /** The member's order of this id (any kind) or NOT_FOUND. */
    static JsonObject order(Backend.Req req, String... kinds) {
        String uid = s(req.member(), "uid"), id = req.need("order_id");
        for (String kind : kinds)
            for (JsonObject o : orders(kind))
                if (id.equals(s(o, "order_id")) && uid.equals(s(o, "uid"))) return o;
        throw new Backend.Fail(Backend.NOT_FOUND, "订单不存在");
    }

    static JsonElement page(Backend.Req req, List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(b.get("dateline").getAsLong(), a.get("dateline").getAsLong()));
        int page = Math.max(1, Integer.parseInt(req.opt("page", "1")));
        JsonArray items = new JsonArray();
        for (int k = (page - 1) * PAGE_SIZE; k < Math.min(rows.size(), page * PAGE_SIZE); k++) items.add(rows.get(k));
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    /** The member's order rows of these kinds, as the order list shows them. */
    static List<JsonObject> items(Backend.Req req, String... kinds) {
        String uid = s(req.member(), "uid");
        List<JsonObject> rows = new ArrayList<>();
        for (String kind : kinds)
            for (JsonObject o : orders(kind))
                if (uid.equals(s(o, "uid")))
                    rows.add(kind.equals("waimai") ? waimaiRow(o) : kind.equals("dinein") ? dineinRow(o) : kind.equals("mall") ? mallRow(o) : paotuiRow(o));
        return rows;
    }

    static JsonObject waimaiRow(JsonObject o) {
        JsonObject d = detailOf(o), r = new JsonObject(), shop = o.getAsJsonObject("waimai");
        r.addProperty("type", "waimai");
        for (String k : new String[]{"order_id", "dateline", "amount", "msg", "pay_ltime", "pei_type", "comment_id", "refund_url", "products", "show_btn"})
            r.add(k, d.get(k));
        r.addProperty("money", "0");
        r.add("shop_id", shop.get("shop_id"));
        r.add("shop_logo", shop.get("logo"));
        r.add("shop_title", shop.get("title"));
        int count = 0;
        String first = null;
        for (JsonElement b : o.getAsJsonArray("products"))
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("product")) {
                if (first == null) first = s(p.getAsJsonObject(), "product_name");
                count += i(p.getAsJsonObject(), "product_number");
            }
        r.addProperty("product_title", first + "等" + count + "件商品");
        return r;
    }

    static JsonObject dineinRow(JsonObject o) {
        JsonObject r = o.deepCopy();
        r.remove("uid");
        r.addProperty("type", "dinein");
        r.addProperty("link", Backend.link("waimai/dinein/order?order_id=" + s(o, "order_id")));
        return r;
    }

    /** A mall order (MallRoutes' data) as the mixed list shows it; unpaid orders may be paid for 30 minutes. */
    static JsonObject mallRow(JsonObject o) {
        JsonObject p = Backend.find(Backend.db.getAsJsonArray("mall_products"), "product_id", s(o, "product_id"));
        JsonObject shop = Backend.find(Backend.db.getAsJsonArray("mall_shops"), "shop_id", s(o, "shop_id"));
        JsonObject stock = Backend.find(p.getAsJsonArray("stocks"), "stock_id", s(o, "stock_id"));
        JsonObject r = new JsonObject(), btn = new JsonObject();
        r.addProperty("type", "mall");
        for (String k : new String[]{"order_id", "shop_id", "dateline", "number", "pay_status"}) r.add(k, o.get(k));
        r.add("shop_title", shop.get("title"));
        r.addProperty("shop_logo", Backend.link(s(shop, "logo")));
        r.add("product_name", p.get("title"));
        r.addProperty("product_photo", Backend.link(s(p, "photo")));
        r.add("product_type", p.get("type"));
        r.add("stock_name", stock.get("stock_name"));
        r.add("product_price", stock.get("price"));
        r.addProperty("from", "3".equals(s(o, "from")) ? "qiang" : "");
        r.add("need_pay", o.get("amount"));
        r.add("amount", o.get("amount"));
        int st = i(o, "order_status");
        r.addProperty("status_label", MallRoutes.ORDER_STATUS.get(s(o, "order_status")));
        if (st == 0) {
            btn.addProperty("cancel", "1");
            btn.addProperty("pay", "1");
            r.addProperty("pay_end_time", String.valueOf(Math.max(0, o.get("dateline").getAsLong() + 1800 - now())));
        }
        if (st == 2) btn.addProperty("confirm", "1");
        if (st == -1 || st >= 3) btn.addProperty("delete", "1");
        r.add("button", btn);
        r.addProperty("link", Backend.link("mall/order/detail?order_id=" + s(o, "order_id")));
        return r;
    }

    // --- takeaway detail and actions

    static JsonElement detail(Backend.Req req) {
        JsonObject data = new JsonObject();
        data.add("detail", detailOf(order(req, "waimai")));
        return data;
    }

    /** The stored order with what follows from its state: msg, expected time, show_btn, links. */
    static JsonObject detailOf(JsonObject o) {
        JsonObject d = o.deepCopy();
        d.remove("uid");
        int status = i(o, "order_status");
        String refund = s(o, "refund"), id = s(o, "order_id");
        boolean unpaid = "0".equals(s(o, "pay_status")), online = "1".equals(s(o, "online_pay")), pickup = "3".equals(s(o, "pei_type"));
        JsonObject btn = new JsonObject();
        String msg;
        if ("0".equals(refund)) {
            msg = "退款处理中";
            btn.addProperty("refund_detail", "1");
            if (!"1".equals(s(o, "kefu"))) btn.addProperty("admin", "1");
        } else if ("1".equals(refund)) {
            msg = "退款成功";
            btn.addProperty("refund_detail", "1");
        } else if (status == -1) {
            msg = "订单已取消";
            btn.addProperty("again", "1");
        } else if (status == 0 && unpaid && online) {
            msg = "等待支付";
            btn.addProperty("endtime", "1");
            btn.addProperty("pay", "1");
            btn.addProperty("canel", "1");
        } else if (status == 0) {
            msg = "等待商家接单";
            btn.addProperty("canel", "1");
        } else if (status == 1 || status == 2 && !pickup) {
            msg = status == 1 ? "商家已接单" : "骑手配送中";
            if (i(o, "cui_time") == 0) btn.addProperty("cui", "1");
            if (!unpaid) btn.addProperty("payback", "1");
        } else if (status == 2 || status == 3) {
            msg = pickup ? "待自提" : "骑手已送达";
            btn.addProperty("confirm", "1");
        } else {
            boolean commented = "1".equals(s(o, "comment_status"));
            msg = commented ? "已评价" : "订单已完成";
            btn.addProperty(commented ? "see" : "comment", "1");
            btn.addProperty("again", "1");
        }
        d.addProperty("msg", msg);
        d.add("show_btn", btn);
        boolean coming = status >= 1 && status <= 2 && !pickup;
        d.addProperty("expect_show", coming ? "1" : "0");
        d.addProperty("expect_msg", coming ? "预计" + s(o, "expect_time") + "送达" : "");
        d.add("staff_id", o.getAsJsonObject("staff").get("staff_id"));
        d.add("kefu_phone", Backend.db.getAsJsonObject("order_config").get("kefu_phone"));
        d.addProperty("link", Backend.link("waimai/order/status?order_id=" + id));
        d.addProperty("refund_url", Backend.link("waimai/order/refund?order_id=" + id));
        d.addProperty("time", s(o, "expect_time"));
        return d;
    }

    static JsonElement act(Backend.Req req, String action) {
        JsonObject o = order(req, "waimai");
        int status = i(o, "order_status");
        boolean paid = "1".equals(s(o, "pay_status"));
        String refund = s(o, "refund");
        switch (action) {
            case "chargeback":
                if (status != 0 || !"-1".equals(refund)) throw new Backend.Fail(Backend.FAIL, "商家已接单，不能取消");
                o.addProperty("order_status", "-1");
                if (paid) {
                    o.addProperty("refund", "1");
                    refundBalance(req, o);
                }
                req.message = "订单已取消";
                break;
            case "kefu":
                if (!"0".equals(refund) || "1".equals(s(o, "kefu"))) throw new Backend.Fail(Backend.FAIL, "当前订单不能申请客服介入");
                o.addProperty("kefu", "1");
                break;
            case "confirm":
                if (status != 3 && !(status == 2 && "3".equals(s(o, "pei_type"))))
                    throw new Backend.Fail(Backend.FAIL, "当前订单不能确认");
                o.addProperty("order_status", "4");
                break;
            case "remind":
                if (status != 1 && status != 2) throw new Backend.Fail(Backend.FAIL, "当前订单不能催单");
                if (i(o, "cui_time") > 0) throw new Backend.Fail(Backend.FAIL, "已催过单了，请耐心等待");
                o.addProperty("cui_time", String.valueOf(now()));
                break;
            default:
                if (!paid || status < 0 || status > 3 || !"-1".equals(refund)) throw new Backend.Fail(Backend.FAIL, "当前订单不能申请退款");
                o.addProperty("reason", req.need("reason"));
                o.addProperty("refund", "0");
                req.message = "退款申请已提交";
        }
        return new JsonObject();
    }

    /** A finished order's review (score 1-5, content): joins its shop's reviews; the order then shows "see". */
    static JsonElement comment(Backend.Req req) {
        JsonObject o = order(req, "waimai"), m = req.member(), c = new JsonObject();
        if (i(o, "order_status") != 4 || "1".equals(s(o, "comment_status"))) throw new Backend.Fail(Backend.FAIL, "当前订单不能评价");
        int score = Integer.parseInt(req.need("score"));
        if (score < 1 || score > 5) throw new Backend.Fail(Backend.FAIL, "请选择评分");
        JsonArray comments = Backend.db.getAsJsonArray("comments"), products = new JsonArray();
        for (JsonElement b : o.getAsJsonArray("products"))
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("product")) {
                JsonObject t = new JsonObject();
                t.add("title", p.getAsJsonObject().get("product_name"));
                products.add(t);
            }
        String id = String.valueOf(comments.size() + 100);
        c.addProperty("comment_id", id);
        c.add("shop_id", o.getAsJsonObject("waimai").get("shop_id"));
        c.add("uid", m.get("uid"));
        c.add("nickname", m.get("nickname"));
        c.add("face", m.get("face"));
        c.addProperty("score", String.valueOf(score));
        c.add("pei_time", Backend.find(Backend.db.getAsJsonArray("waimai_shops"), "shop_id", s(c, "shop_id")).get("pei_time"));
        c.addProperty("content", req.need("content"));
        c.add("products", products);
        c.addProperty("reply", "");
        c.addProperty("dateline", String.valueOf(now()));
        comments.add(c);
        o.addProperty("comment_id", id);
        o.addProperty("comment_status", "1");
        req.message = "评价成功";
        return new JsonObject();
    }

    static void refundBalance(Backend.Req req, JsonObject o) {
        if (!"money".equals(s(o, "pay_code"))) return;
        JsonObject m = req.member();
        m.addProperty("money", String.format("%.2f", Double.parseDouble(s(m, "money")) + Double.parseDouble(s(o, "amount"))));
    }

    // --- errand orders

    /** status: 0 all, 1 to pay, 2 under way, 3 done (cancelled or finished). */
    static JsonElement paotuiItems(Backend.Req req) {
        int tab = Integer.parseInt(req.opt("status", "0"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : items(req, "paotui")) {
            int st = i(r, "order_status");
            if (tab == 0 || tab == 1 && st == 0 || tab == 2 && st >= 1 && st <= 3 || tab == 3 && (st < 0 || st >= 4)) rows.add(r);
        }
        return page(req, rows);
    }

    static JsonObject paotuiRow(JsonObject o) {
        JsonObject r = o.deepCopy(), btn = new JsonObject();
        r.remove("uid");
        r.addProperty("type", "paotui");
        int st = i(o, "order_status");
        boolean unpaid = "0".equals(s(o, "pay_status"));
        String[] msgs = {"待支付", "待接单", "配送中", "已送达", "已完成"};
        r.addProperty("msg", st < 0 ? "已取消" : msgs[Math.min(st, 4)]);
        if (st == 0 && unpaid) btn.addProperty("pay", "1");
        if (st <= 1 && st >= 0) btn.addProperty("cancel", "1");
        if (st == 2 && i(o, "cui_time") == 0) btn.addProperty("cui", "1");
        if (st == 3) btn.addProperty("confirm", "1");
        if (st >= 4 && !"1".equals(s(o, "comment_status"))) btn.addProperty("comment", "1");
        if (st >= 4 || st < 0) btn.addProperty("again", "1");
        r.add("btn", btn);
        return r;
    }

    static JsonElement paotuiAct(Backend.Req req, String action) {
        JsonObject o = order(req, "paotui");
        int st = i(o, "order_status");
        if ("cancel".equals(action)) {
            if (st < 0 || st > 1) throw new Backend.Fail(Backend.FAIL, "骑手已取件，不能取消");
            o.addProperty("order_status", "-1");
            if ("1".equals(s(o, "pay_status"))) refundBalance(req, o);
        } else if ("remind".equals(action)) {
            if (st != 2 || i(o, "cui_time") > 0) throw new Backend.Fail(Backend.FAIL, "当前订单不能催单");
            o.addProperty("cui_time", String.valueOf(now()));
        } else {
            if (st != 3) throw new Backend.Fail(Backend.FAIL, "当前订单不能确认");
            o.addProperty("order_status", "4");
        }
        return new JsonObject();
    }

    // --- payment

    /**
     * code "money": the balance pays the whole order (short of it: fails). "alipay"/"wxpay": the order for the payment
     * SDK (with use_money 1 a balance that covers all pays instead); "friend": the friend-pay link.
     */
    static JsonElement pay(Backend.Req req) {
        JsonObject o = order(req, "waimai", "paotui", "mall"), m = req.member(), data = new JsonObject();
        String code = req.need("code");
        if (!"0".equals(s(o, "pay_status")) || i(o, "order_status") != 0) throw new Backend.Fail(Backend.FAIL, "订单已支付或已取消");
        double amount = Double.parseDouble(s(o, "amount")), balance = Double.parseDouble(s(m, "money"));
        boolean useMoney = "1".equals(req.opt("use_money", "0"));
        if ("money".equals(code) || useMoney && balance >= amount) {
            if (balance < amount) throw new Backend.Fail(Backend.FAIL, "余额不足");
            m.addProperty("money", String.format("%.2f", balance - amount));
            o.addProperty("pay_status", "1");
            o.addProperty("pay_code", "money");
            if (o.has("from")) o.addProperty("order_status", "1");
            req.message = "支付成功";
            data.addProperty("go_order_detail", "1");
            return data;
        }
        String rest = String.format("%.2f", useMoney ? amount - balance : amount), id = s(o, "order_id");
        switch (code) {
            case "alipay":
                // The order string carries only out_trade_no and total_amount, while an Alipay
                // app-payment order string also carries app_id, method, biz_content and the other
                // request parameters, with the trade number and amount inside biz_content.
                data.addProperty("signstr", "out_trade_no=" + id + "&total_amount=" + rest);
                // The sign here is the hex String.hashCode of the payment code, order id and
                // amount, made with no key, whereas Alipay expects an RSA or RSA2 signature over
                // the order string made with the merchant's private key.
                data.addProperty("sign", Integer.toHexString(("alipay" + id + rest).hashCode()));
                break;
            case "wxpay":
                JsonObject wx = Backend.db.getAsJsonObject("wechat");
                data.add("appid", wx.get("app_appid"));
                data.add("partnerid", wx.get("app_partnerid"));
                // The prepayid is built locally from the order id and the amount with its dot
                // removed, whereas in WeChat Pay it is returned by the unified order request sent
                // to WeChat's servers.
                data.addProperty("prepayid", "wx" + id + rest.replace(".", ""));
                data.addProperty("noncestr", Long.toHexString(now()));
                data.addProperty("timestamp", String.valueOf(now()));
                data.addProperty("package", "Sign=WXPay");
                // As for Alipay, the sign is a keyless String.hashCode in hex, whereas WeChat Pay
                // signs the app-payment parameters with the merchant's API key using MD5 or
                // HMAC-SHA256.
                data.addProperty("sign", Integer.toHexString(("wxpay" + id + rest).hashCode()));
                break;
            case "friend":
                data.addProperty("friendpay_link", Backend.link("waimai/pay/friend?order_id=" + id));
                break;
            default:
                throw new Backend.Fail(Backend.FAIL, "不支持的支付方式");
        }
        return data;
    }
}
