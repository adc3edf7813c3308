/*
 * Holds string keys that name request kinds: coupon lookups by zone, store, id, tone or type,
 * store and zone lookups, and coupon action updates.
 */
package com.zenvotra.sdk.helpers_constants;

public class RequestEvents {

    public static String GET_COUPON_VIA_ZONE = "get_coupons_via_zone";
    public static String GET_COUPON_VIA_STORE = "get_coupon_via_store_id";
    public static String GET_COUPON_VIA_ID = "get_coupons_via_id";
    public static String GET_COUPON_VIA_TONE = "get_coupons_via_tone";
    public static String GET_COUPON_VIA_TYPE = "get_coupons_via_type";

    public static String GET_STORE_VIA_ZONE = "get_store_via_zone";
    public static String GET_STORE_VIA_ID = "get_store_via_id";

    public static String GET_ZONE_VIA_ID = "get_store_via_zone";

    public static String UPDATE_COUPON_ACTION = "update_coupon_action";




}
