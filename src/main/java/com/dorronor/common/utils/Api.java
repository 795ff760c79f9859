package com.dorronor.common.utils;

/**
 * App-wide request settings and session values. BASE_URL comes from the system property
 * "backend.url"; tests call setBaseUrl(Backend.start(0)).
 */
public class Api {
    /**
     * ROUTE_URL and ROUTE_URL1 copy this once at class load, so change all three through
     * setBaseUrl.
     */
    public static String BASE_URL = System.getProperty("backend.url", "http://127.0.0.1:8686/");
    /** Prefix of the links that JHRoute turns into native screens. */
    public static String ROUTE_URL = BASE_URL;
    /** The same domain without the trailing slash, handed to the uni-app. */
    public static String ROUTE_URL1 = BASE_URL.replaceAll("/$", "");

    public static final String GAODE = "gaode";
    public static final String GOOGLE = "google";

    public static String TOKEN = "";
    public static String REGISTRATION_ID = "";
    public static String CITY_ID = "";
    /**
     * Both start at 0.0 and go into every request header as they are.
     */
    public static double LAT;
    public static double LON;
    public static String address = "";

    /** Set from client/app/info: "addr_so" == "1". */
    public static boolean specify_city;
    public static String defaultCity;

    /** Points requests and native links at another server (tests: the started backend). */
    public static void setBaseUrl(String url) {
        BASE_URL = url;
        ROUTE_URL = url;
        ROUTE_URL1 = url.replaceAll("/$", "");
    }
}
