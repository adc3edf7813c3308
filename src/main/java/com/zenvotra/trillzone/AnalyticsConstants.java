/*
 * Collects string keys for analytics: a user-inside flag name, user id and email keys, parameter
 * names in Param and event names in EventKeys.
 */
package com.zenvotra.trillzone;

public class AnalyticsConstants {

    public static final String USER_INSIDE_MALL = "USER_INSIDE_MALL";

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_EMAIL = "user_email";

    /**
     * Param is an inner class without static, but its members are compile-time constants, so
     * AnalyticsConstants.Param.NAME works with no outer instance.
     */
    public class Param {
        public static final String SIGN_UP_METHOD =  "sign_up_method";
        public static final String CATEGORY_SELECTED =  "category_selected";
        public static final String FLOOR_SELECTED =  "floor_selected";
        public static final String TONE_RECEIVED =  "tone_received";
        public static final String CINEMA_CLICKED =  "cinema_clicked";
        public static final String SCREEN_NAVIGATION =  "screen_navigation";
        public static final String COUPON_SELECTED ="coupon_selected" ;
        public static final String STORE_NAME = "store_selected";

    }
    public static class EventKeys {

        public static final String EVENT_NAVIGATION = "navigation";
        /**
         * Shares the value sign_up_method with Param.SIGN_UP_METHOD, and EVENT_CINEMA_CLICKED
         * repeats Param.CINEMA_CLICKED, so changing one string does not change its twin.
         */
        public static final String EVENT_LOGIN_TYPE = "sign_up_method";
        public static final String EVENT_CATEGORY = "category";
        public static final String EVENT_MAP = "mall_floor";
        public static final String EVENT_HELP_REQ = "help_required";
        public static final String EVENT_FEED = "feed_share";
        public static final String EVENT_COUPON = "coupon";

        public static final String EVENT_INSIDE_ZONE = "inside_zone";

        public static final String EVENT_CINEMA_CLICKED = "cinema_clicked";

        public static final String ITEM_BRAND = "item_brand";

        public EventKeys() {
        }
    }
}
