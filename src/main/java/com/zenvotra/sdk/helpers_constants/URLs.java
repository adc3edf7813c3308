/*
 * Holds request constants: Volley method codes, two base URLs, and relative paths that callers
 * append to a base URL.
 */
package com.zenvotra.sdk.helpers_constants;

import com.android.volley.Request;

public class URLs {

    public static int reqMethodGet = Request.Method.GET;
    public static int reqMethodPost = Request.Method.POST;
    public static int reqMethodPut = Request.Method.PUT;

    /**
     * Each base URL can be overridden through a JVM system property read once at class load;
     * otherwise the built-in default applies.
     */
    public static String BASEURL_PRODUCTION = System.getProperty("zenvotra.sdk.baseurl", "https://api.coupon-service.example/v1/");
    public static String BASEURL_DEVELOPEMENT = System.getProperty("zenvotra.sdk.baseurl.dev", "http://203.0.113.10:8091/v1/");

    public static String GET_ALL_INFO_URL = "get_all_info/";

    public static String VERIFY_SDK = "verify/sdk/";

    public static String ACK = "noti/ack/";

    public static String STORES_URL = "stores/";

    public static String COUPOUN_URL = "coupons/";

    public static String SYNC_URL = "sync/";

    public static String API_ANALYTICS = "user/locate/";

    public static String CALIBRATION_URL = "user/mic/calibration/";

    public static String CORR_CONFIG = "corr_config/";

}
