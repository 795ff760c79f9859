/*
 * Exercises LoginViewModel calls against the backend: a one-time auth token, changing the bound
 * phone with a code sent by ValidateCodeViewModel, and an account login that must survive
 * MyApplication.onCreate. Results are observed through the view models' flag values, and the
 * backend's member record for Api.TOKEN is checked. tearDown clears the static Api.TOKEN so that a
 * login does not carry into later tests.
 */
package com.dorronor.common.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorronor.TestSupport;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.waimai.MyApplication;

import backend.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoginViewModel's calls that no screen makes, as a caller would make them, and the kept login. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {
    static final String PHONE = "13800138000";
    Application app;
    LoginViewModel login;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        login = new LoginViewModel(app);
    }

    @After
    public void tearDown() {
        Api.TOKEN = "";
    }

    @Test
    public void oneTimeTokenLogsInOnce() throws Exception {
        // The first use of the one-time token must log in member uid 1.
        login.loginAuth("onetime-0001", null);
        assertTrue(TestSupport.await(() -> login.getLoginSuccessFlag().getValue() != null));
        assertEquals("1", Backend.member(Api.TOKEN).get("uid").getAsString());
        // A fresh view model with the token cleared retries the same token; it must be refused
        // with a toast and leave the success flag null.
        Api.TOKEN = "";
        LoginViewModel again = new LoginViewModel(app);
        again.loginAuth("onetime-0001", null);
        assertTrue(TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("登录凭证无效", ShadowToast.getTextOfLatestToast());
        assertNull(again.getLoginSuccessFlag().getValue());
    }

    @Test
    public void changeBoundPhoneWithTheNewPhonesCode() throws Exception {
        TestSupport.login(PHONE);
        ValidateCodeViewModel code = new ValidateCodeViewModel(app);
        // A code is requested for the new phone, and the test reads it back from the backend's sms
        // codes store.
        code.getValidateCode("13900139000", null);
        assertTrue(TestSupport.await(() -> code.getSendSmsSuccessFlag().getValue() != null));
        String sent = Backend.db.getAsJsonObject("sms").getAsJsonObject("codes")
                .getAsJsonObject("13900139000").get("code").getAsString();
        login.changeBindPhone("13900139000", sent, null);
        assertTrue(TestSupport.await(() -> login.getChangeBindPhoneFlag().getValue() != null));
        // The backend's member record must now hold the new phone.
        assertEquals("13900139000", Backend.member(Api.TOKEN).get("phone").getAsString());
    }

    @Test
    public void keptLoginSurvivesRestart() throws Exception {
        login.loginByAccount(PHONE, "123456", null);
        assertTrue(TestSupport.await(() -> login.getLoginSuccessFlag().getValue() != null));
        String token = Api.TOKEN;
        // Clearing the in-memory token and rerunning onCreate must restore the kept login, so
        // Auth.hasLogin is true and the token is the same.
        Api.TOKEN = "";
        ((MyApplication) app).onCreate();
        assertTrue(Auth.hasLogin());
        assertEquals(token, Api.TOKEN);
    }
}
