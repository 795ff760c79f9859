// Stand-in for the shop backend's passport paths: SMS codes kept per phone, login by code, password, WeChat or
// one-time token, WeChat binding, forgotten/changed password and a new bound phone.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class PassportRoutes {
    private static final Random random = new Random();

    static void register() {
        Backend.data("passport.json");
        Backend.route("magic/sendsms", PassportRoutes::sendSms);
        Backend.route("client/passport/login", PassportRoutes::login);
        Backend.route("client/passport/wxlogin", PassportRoutes::wxLogin);
        Backend.route("client/passport/wxbind", PassportRoutes::wxBind);
        Backend.route("client/passport/loginverify", PassportRoutes::loginVerify);
        Backend.route("client/passport/forgot", PassportRoutes::forgot);
        Backend.route("client/member/passwd", PassportRoutes::passwd);
        Backend.route("client/member/updatemobile", PassportRoutes::updateMobile);
    }

    private static JsonObject sms() {
        return Backend.db.getAsJsonObject("sms");
    }

    /** sms_code "1": the image code (sms.img_code, when set) is wanted first; else a 4-digit code is kept. */
    static JsonElement sendSms(Backend.Req req) {
        String phone = req.need("mobile");
        if (!phone.matches("1\\d{10}")) throw new Backend.Fail(Backend.FAIL, "请输入正确的手机号");
        JsonObject data = new JsonObject();
        String img = sms().get("img_code").getAsString();
        if (!img.isEmpty() && !img.equals(req.opt("img_code", ""))) {
            data.addProperty("sms_code", "1");
            return data;
        }
        JsonObject code = new JsonObject();
        code.addProperty("code", String.format("%04d", random.nextInt(10000)));
        code.addProperty("time", System.currentTimeMillis());
        sms().getAsJsonObject("codes").add(phone, code);
        data.addProperty("sms_code", "0");
        return data;
    }

    /** The code kept for phone must match and be younger than sms.expire seconds; it is used up. */
    private static void checkCode(String phone, String code) {
        JsonObject kept = sms().getAsJsonObject("codes").getAsJsonObject(phone);
        if (kept == null || !kept.get("code").getAsString().equals(code)) throw new Backend.Fail(Backend.FAIL, "验证码不正确");
        sms().getAsJsonObject("codes").remove(phone);
        if (System.currentTimeMillis() - kept.get("time").getAsLong() > sms().get("expire").getAsLong() * 1000)
            throw new Backend.Fail(Backend.FAIL, "验证码已过期");
    }

    private static JsonObject byPhone(String phone) {
        return Backend.find(Backend.db.getAsJsonArray("members"), "phone", phone);
    }

    /** The member of this phone; a new one is registered when there is none. */
    private static JsonObject memberOrNew(String phone) {
        JsonObject m = byPhone(phone);
        if (m != null) return m;
        int uid = 0;
        for (JsonElement e : Backend.db.getAsJsonArray("members")) uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
        m = new JsonObject();
        m.addProperty("uid", String.valueOf(uid + 1));
        m.addProperty("phone", phone);
        m.addProperty("passwd", "");
        m.addProperty("nickname", phone);
        m.addProperty("face", "");
        m.addProperty("money", "0.00");
        Backend.db.getAsJsonArray("members").add(m);
        return m;
    }

    /** A new token for the member: {token, uid, nickname, face, mobile}. */
    private static JsonObject session(JsonObject m) {
        JsonObject data = new JsonObject();
        data.addProperty("token", Backend.login(m.get("phone").getAsString()));
        data.add("uid", m.get("uid"));
        data.add("nickname", m.get("nickname"));
        data.add("face", m.get("face"));
        data.add("mobile", m.get("phone"));
        return data;
    }

    /** {mobile, sms_code} (registers a new phone) or {mobile, passwd}. */
    static JsonElement login(Backend.Req req) {
        String phone = req.need("mobile");
        if (!req.opt("sms_code", "").isEmpty()) {
            checkCode(phone, req.opt("sms_code", ""));
            return session(memberOrNew(phone));
        }
        JsonObject m = byPhone(phone);
        if (m == null || m.get("passwd").getAsString().isEmpty() || !m.get("passwd").getAsString().equals(req.need("passwd")))
            throw new Backend.Fail(Backend.FAIL, "手机号或密码错误");
        return session(m);
    }

    private static JsonObject byWeChat(String unionid) {
        return Backend.find(Backend.db.getAsJsonArray("members"), "wx_unionid", unionid);
    }

    /** wxtype "wxlogin" with a session for a bound WeChat user, else "wxbind". */
    static JsonElement wxLogin(Backend.Req req) {
        JsonObject m = byWeChat(req.need("wx_unionid"));
        JsonObject data = m == null ? new JsonObject() : session(m);
        data.addProperty("wxtype", m == null ? "wxbind" : "wxlogin");
        return data;
    }

    /** Binds the WeChat user to the member of the phone (registered when new) after its code. */
    static JsonElement wxBind(Backend.Req req) {
        String phone = req.need("mobile"), unionid = req.need("wx_unionid");
        checkCode(phone, req.need("sms_code"));
        if (byWeChat(unionid) != null) throw new Backend.Fail(Backend.FAIL, "该微信已绑定其他账号");
        JsonObject m = memberOrNew(phone);
        m.addProperty("wx_openid", req.need("wx_openid"));
        m.addProperty("wx_unionid", unionid);
        if (m.get("face").getAsString().isEmpty()) m.addProperty("face", req.opt("wx_headimgurl", ""));
        return session(m);
    }

    /** A one-time token of logintokens (used up) for a session. */
    static JsonElement loginVerify(Backend.Req req) {
        JsonElement uid = Backend.db.getAsJsonObject("logintokens").remove(req.need("logintoken"));
        JsonObject m = uid == null ? null : Backend.find(Backend.db.getAsJsonArray("members"), "uid", uid.getAsString());
        if (m == null) throw new Backend.Fail(Backend.FAIL, "登录凭证无效");
        return session(m);
    }

    static JsonElement forgot(Backend.Req req) {
        String phone = req.need("mobile"), passwd = req.need("new_passwd");
        checkCode(phone, req.need("sms_code"));
        JsonObject m = byPhone(phone);
        if (m == null) throw new Backend.Fail(Backend.FAIL, "该手机号未注册");
        m.addProperty("passwd", passwd);
        return new JsonObject();
    }

    /** The logged-in member's new password, with the code sent to its phone. */
    static JsonElement passwd(Backend.Req req) {
        JsonObject m = req.member();
        String passwd = req.need("new_passwd");
        checkCode(m.get("phone").getAsString(), req.need("sms_code"));
        m.addProperty("passwd", passwd);
        return new JsonObject();
    }

    /** The logged-in member's new phone, with the code sent to the new phone. */
    static JsonElement updateMobile(Backend.Req req) {
        JsonObject m = req.member();
        String phone = req.need("new_mobile");
        checkCode(phone, req.need("sms_code"));
        if (byPhone(phone) != null) throw new Backend.Fail(Backend.FAIL, "该手机号已被使用");
        m.addProperty("phone", phone);
        return new JsonObject();
    }
}
