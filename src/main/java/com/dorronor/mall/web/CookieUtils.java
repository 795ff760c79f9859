/*
 * Keeps a static map of cookies shared by web pages. For a given URL it refreshes that map from
 * Api's current token, city and location, wipes the WebView cookie store, and writes each entry
 * for the URL's host.
 */
package com.dorronor.mall.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dorronor.common.utils.Api;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cookie;

public class CookieUtils {

    /**
     * 与后台约定的cookie的key
     */
    public static final String COOKIE_KEY_TOKEN = "KT-TOKEN";
    public static final String COOKIE_KEY_CITY_ID = "KT-UxCityId";
    public static final String COOKIE_KEY_LCATION = "KT-UxLocation";
    public static final String COOKIE_KEY_LAT = "lat";
    public static final String COOKIE_KEY_LNG = "lng";
    public static final String COOKIE_KEY_ADDRESS = "addr";


    /**
     * Shared static state; entries persist across calls until they are deleted or overwritten.
     */
    private static HashMap<String, String> commonCookies = new HashMap<>();

    public static void addCommonCookie(@NonNull String key, @NonNull String value) {
        commonCookies.put(key, value);
    }

    public static void deleteCommonCookie(@NonNull String key) {
        commonCookies.remove(key);
    }

    public static void synchronizedCookie(String url, String cookie) {
        // Refreshing first makes each sync use Api's values as they are at call time.
        initCommonCookies();
        setCookies(url, commonCookies);
    }

    private static void initCommonCookies() {
        String userToken = Api.TOKEN;
        if (TextUtils.isEmpty(userToken)) {
            deleteCommonCookie(COOKIE_KEY_TOKEN);
        } else {
            addCommonCookie(COOKIE_KEY_TOKEN, userToken);
        }
        // An empty city id leaves any earlier city cookie in place rather than removing it.
        if (!TextUtils.isEmpty(Api.CITY_ID)) {
            addCommonCookie(COOKIE_KEY_CITY_ID, Api.CITY_ID);
        }
        addCommonCookie(COOKIE_KEY_LAT, "" + Api.LAT);
        addCommonCookie(COOKIE_KEY_LNG, "" + Api.LON);
        // Locale.US keeps a dot as the decimal separator, and %f gives six decimals: 30.5 and
        // 120.1 become 30.500000,120.100000, while the lat cookie above holds 30.5.
        addCommonCookie(COOKIE_KEY_LCATION, String.format(Locale.US, "%f,%f", Api.LAT, Api.LON));
        addCommonCookie(COOKIE_KEY_ADDRESS, Api.address);
    }

    private static void setCookies(String url, HashMap<String, String> cookies) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String domain = Uri.parse(url).getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Every existing WebView cookie for every site is removed before the shared set is
        // written, so cookies from earlier pages do not survive a sync.
        cookieManager.removeAllCookies(null);
        cookieManager.removeSessionCookies(null);
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> cook : cookies.entrySet()) {
            String key = cook.getKey();
            String value = cook.getValue();
            cookieManager.setCookie(url, buildCookieStr(domain, key, value));
        }
        // flush writes the new cookies to persistent storage right away.
        cookieManager.flush();
    }

    // 构造cookie字符串
    private static String buildCookieStr(String domain, String key, String value) {
        Cookie.Builder cookieBuilder = new Cookie.Builder();
        cookieBuilder.name(key);
        cookieBuilder.value(value);
        cookieBuilder.domain(domain);
        cookieBuilder.path("/");
        // The cookie expires 1187194880 ms after it is built, about 13.7 days; toString yields a
        // Set-Cookie style string with the host as domain and path /.
        cookieBuilder.expiresAt(System.currentTimeMillis() + 1187194880L);
        return cookieBuilder.build().toString();
    }
}
