/*
 * Drives LoginActivity under Robolectric against a backend restarted in setUp, through code,
 * password and WeChat sign-in, forgotten password and password change. Each test types into views,
 * taps buttons and runs the main looper. It then checks the navigation destination, toasts, the
 * backend's stored records and the kept token. Login codes are read from the backend's sms store,
 * and Umeng's test user decides whether a WeChat sign-in returns a user or is cancelled.
 */
package com.dorronor.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.dorronor.TestSupport;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.waimai.R;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The tests expect this phone to belong to member uid "1".
     */
    static final String PHONE = "13800138000";
    LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // With no test user, a WeChat sign-in gets no user and is treated as cancelled, which
        // cancelledWeChatSignInStaysOnLogin relies on.
        UMShareAPI.setTestUser(null);
    }

    @After
    public void tearDown() {
        // Clears the token so one test's login does not carry into the next.
        Api.TOKEN = "";
    }

    LoginActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // its start-up requests finish.
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    /**
     * Id of the current destination in the login nav host, used to tell which screen is showing.
     */
    int at() {
        return Navigation.findNavController(activity, R.id.nav_host_login).getCurrentDestination().getId();
    }

    void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick calls the listener even on a disabled view, so the assert keeps tests from
     * pressing a button a user could not.
     */
    void tap(int id) {
        assertTrue(activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
    }

    /**
     * The code record the backend keeps for this phone, null before any was sent; tests read its
     * "code" and change its "time".
     */
    static JsonObject kept(String phone) {
        return Backend.db.getAsJsonObject("sms").getAsJsonObject("codes").getAsJsonObject(phone);
    }

    static JsonObject member(String uid) {
        return Backend.find(Backend.db.getAsJsonArray("members"), "uid", uid);
    }

    /** From the code login: the phone, "get code", then the code screen. */
    void sendCode(String phone) throws Exception {
        type(R.id.etPhoneNum, phone);
        tap(R.id.tvGetValidateCode);
        assertTrue(TestSupport.await(() -> at() == R.id.inputValidateCode));
    }

    /**
     * A WeChat sign-in now returns openid o1 and unionid u1; the unionid is what gets bound to the
     * member.
     */
    static void weChatUser() {
        Map<String, String> user = new HashMap<>();
        user.put("openid", "o1");
        user.put("unionid", "u1");
        user.put("name", "微信用户");
        UMShareAPI.setTestUser(user);
    }

    /**
     * A login counts only when the activity finishes, the token maps to this uid, Hawk keeps the
     * same token under user_token and the result is RESULT_OK.
     */
    void assertLoggedIn(String uid) throws Exception {
        assertTrue(TestSupport.await(activity::isFinishing));
        assertEquals(uid, Backend.member(Api.TOKEN).get("uid").getAsString());
        assertEquals(Api.TOKEN, Hawk.get("user_token"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void smsCodeLoginLogsTheMemberIn() throws Exception {
        open(new Intent());
        sendCode(PHONE);
        assertEquals("验证码已发送至 +86 " + PHONE, ((TextView) activity.findViewById(R.id.tvTip)).getText().toString());
        assertFalse(activity.findViewById(R.id.tvRetry).isEnabled());
        // Typing the full code submits it; there is no confirm tap.
        type(R.id.vcvCode, kept(PHONE).get("code").getAsString());
        assertLoggedIn("1");
        // The first broadcast must carry the login action and the new token.
        Intent uni = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.shb.waimai.uni.login", uni.getAction());
        assertEquals(Api.TOKEN, uni.getStringExtra("uni_token"));
    }

    @Test
    public void wrongOrExpiredCodeIsRefused() throws Exception {
        open(new Intent());
        sendCode(PHONE);
        String code = kept(PHONE).get("code").getAsString();
        // Picks any code other than the real one: "1111" when the real code is "0000", else
        // "0000".
        type(R.id.vcvCode, code.equals("0000") ? "1111" : "0000");
        TestSupport.settle();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // A kept time of 0 makes the code old enough to expire, so the right code is now refused
        // as expired.
        kept(PHONE).addProperty("time", 0);
        type(R.id.vcvCode, code);
        TestSupport.settle();
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(Auth.hasLogin());
    }

    @Test
    public void getCodeWantsElevenDigits() throws Exception {
        open(new Intent());
        assertFalse(activity.findViewById(R.id.tvGetValidateCode).isEnabled());
        // Ten digits leave the button disabled; only the eleventh enables it.
        type(R.id.etPhoneNum, "1380013800");
        assertFalse(activity.findViewById(R.id.tvGetValidateCode).isEnabled());
        type(R.id.etPhoneNum, PHONE);
        assertTrue(activity.findViewById(R.id.tvGetValidateCode).isEnabled());
    }

    @Test
    public void passwordLogin() throws Exception {
        open(new Intent());
        tap(R.id.tvAccountLogin);
        // Lets the switch to the password screen finish before typing.
        TestSupport.settle();
        type(R.id.etPhoneNum, PHONE);
        type(R.id.etPassword, "123456");
        tap(R.id.tvLogin);
        assertLoggedIn("1");
    }

    @Test
    public void weChatLoginAsksToBindThenLogsIn() throws Exception {
        weChatUser();
        open(new Intent());
        tap(R.id.tvWeChatLogin);
        assertTrue(TestSupport.await(() -> at() == R.id.weChatBind));
        sendCode(PHONE);
        type(R.id.vcvCode, kept(PHONE).get("code").getAsString());
        assertLoggedIn("1");
        // Binding stored unionid u1 on member 1, so the second WeChat sign-in below logs in
        // directly without the bind screen.
        assertEquals("u1", member("1").get("wx_unionid").getAsString());
        // Clearing the token makes the second opening start logged out.
        Api.TOKEN = "";
        open(new Intent());
        tap(R.id.tvWeChatLogin);
        assertLoggedIn("1");
    }

    @Test
    public void backFromTheBindCodeScreenStaysOnBind() throws Exception {
        weChatUser();
        open(new Intent());
        tap(R.id.tvWeChatLogin);
        assertTrue(TestSupport.await(() -> at() == R.id.weChatBind));
        sendCode(PHONE);
        // Back from the code screen must return to the bind screen, not to code login.
        activity.findViewById(R.id.back_iv).performClick();
        TestSupport.settle();
        assertEquals(R.id.weChatBind, at());
    }

    @Test
    public void cancelledWeChatSignInStaysOnLogin() throws Exception {
        open(new Intent());
        tap(R.id.tvWeChatLogin);
        TestSupport.settle();
        assertEquals("微信登录已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.validateCodeLogin, at());
        assertFalse(Auth.hasLogin());
    }

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() throws Exception {
        open(new Intent());
        tap(R.id.tvAccountLogin);
        TestSupport.settle();
        tap(R.id.tvForgetPassword);
        TestSupport.settle();
        type(R.id.etPhoneNum, PHONE);
        tap(R.id.tvGetValidateCode);
        // Waits until the backend has kept a code, since this screen shows no destination change
        // to wait on.
        assertTrue(TestSupport.await(() -> kept(PHONE) != null));
        type(R.id.etCode, kept(PHONE).get("code").getAsString());
        type(R.id.etPassword, "654321");
        tap(R.id.tvConfirm);
        // Saving the new password returns to the account login screen.
        assertTrue(TestSupport.await(() -> at() == R.id.accountLogin));
        type(R.id.etPhoneNum, PHONE);
        type(R.id.etPassword, "654321");
        tap(R.id.tvLogin);
        assertLoggedIn("1");
    }

    @Test
    public void loggedInMemberChangesPassword() throws Exception {
        TestSupport.login(PHONE);
        // The MODIFY_PASSWORD extra opens the change-password screen, checked through its title.
        open(new Intent().putExtra(LoginActivity.MODIFY_PASSWORD, true));
        assertEquals("修改密码", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        type(R.id.etPhoneNum, PHONE);
        tap(R.id.tvGetValidateCode);
        assertTrue(TestSupport.await(() -> kept(PHONE) != null));
        type(R.id.etCode, kept(PHONE).get("code").getAsString());
        type(R.id.etPassword, "abcdef");
        tap(R.id.tvConfirm);
        assertTrue(TestSupport.await(activity::isFinishing));
        // The backend's passwd field must hold the value typed.
        assertEquals("abcdef", member("1").get("passwd").getAsString());
    }
}
