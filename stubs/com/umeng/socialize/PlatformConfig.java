// Stand-in for Umeng share (not served here): keeps the platform app keys.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId, weixinSecret, qqId, qqKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }
}
