/*
 * Holds the SDK's shared constants: search result keys, local table names, coupon type labels,
 * request, update and action keys, algorithm selectors, caller tags and integer response codes.
 * Nothing here holds state; other classes read the values. serverRequests passes the table names
 * to deleteALLData and reports RESPONSE_TOKEN_VALID or RESPONSE_VOLLEY_NOT_FOUND through
 * worksStatus, so changing a value changes what those calls delete or report.
 */
package com.zenvotra.sdk.Constant;

public class SdkConstants {

    /**
     * The coupon and store keys extend the base key with a suffix, so a startsWith check on the
     * base key matches all three, while equals matches only one.
     */
    public static final String IMPLEMENT_SEARCH = "main_search_result";
    public static final String IMPLEMENT_SEARCH_COUPON = "main_search_result_coupon";
    public static final String IMPLEMENT_SEARCH_STORE = "main_search_result_store";

    //REQUIRED DATABASE NAMES
    public static final String TABLE_NAME_COUPON="coupon_info";
    /**
     * serverRequests.verifyToken empties the coupon, store, zone, zone map, category and
     * coupon-category tables before verifying; the sync table and the TABLE_NAME_TRYLYTICS table
     * are not touched there.
     */
    public static final String TABLE_NAME_STORE="store_info";
    public static final String TABLE_NAME_CATEGORY="category_info";
    public static final String TABLE_NAME_COUPON_CATEGORY="coupon_zone_category";
    public static final String TABLE_NAME_ZONE="zone_info";
    /**
     * Rows here are deleted by serverRequests.syncDataToServer(token, data) only after the server
     * accepts the upload.
     */
    public static final String TABLE_NAME_SYNC="sync_data";
    public static final String TABLE_NAME_ZONE_MAP="zone_map";
    public static final String TABLE_NAME_TRYLYTICS="trilytics";


    /**
     * String.equals is case-sensitive, so a type compared against these upper-case labels must
     * also be upper-case to match.
     */
    public static final String COUPON_TYPE_CONTEST="CONTEST";
    public static final String COUPON_TYPE_HOT="HOT";
    public static final String COUPON_TYPE_CAMPAIGN="CAMPAIGN";


    public static final String REQ_ALL_ZONE_INFO="get_zone";
    public static final String REQ_ALL_CATEGORY="get_category";
    public static final String REQ_ALL_COUPON_BY_ZONE="get_coupon_via_zone";
    public static final String REQ_ALL_CAMPAIGN="get_campaign";
    public static final String REQ_MALL_MAP_BY_ZONE="get_mall_map_via_zone";
    /**
     * Holds the same string as REQ_CATEGORY_BY_COUPON, so a comparison against either one matches
     * both, and a switch cannot list both as case labels.
     */
    public static final String REQ_CATEGORY_BY_ZONE="get_category_via_zone_by_coupon";
    public static final String REQ_COUPON_BY_CATEGORY="get_coupons_via_category";
    public static final String REQ_COUPON_BY_TYPE="get_coupon_via_type";

    public static final int REQ_EVENT_RECORDER_IN_USE=800;

    public static final String REQ_COUPON_BY_STORE="get_coupon_via_store";
    public static final String REQ_COUPON_BY_ACTION="get_coupon_via_action";
    public static final String REQ_COUPON_BY_ID = "get_coupon_via_id";
    public static final String REQ_COUPON_BY_CODE="get_coupon_via_tone";
    public static final String REQ_COUPON_BY_FAV= "get_fav";
    public static final String REQ_COUPON_BY_USED= "get_used";
    public static final String REQ_COUPON_BY_SEEN= "get_seen";
    public static final String REQ_STORE_BY_TONE="get_store_by_code";
    public static final String REQ_ZONE_BY_CODE="get_zone_by_code";
    public static final String REQ_ZONE_BY_ID="get_zone_by_id";
    public static final String REQ_HOT_OFFERS="hot_offers";
    public static final String REQ_CAMPAIGNS="campaigns";
    public static final String REQ_GEOFENCE_DATA="geofence_data";
    public static final String REQ_DATA_BY_ZONE="fetch_data_by_zone";
    public static final String REQ_MALL_FLOORS_BY_ZONE="mall_floors";
    public static final String REQ_CATEGORY_BY_COUPON="get_category_via_zone_by_coupon";
    public static final String REQ_STORES_BY_FLOOR="get_store_by_floor";

    public static final String REQ_EVENT_SAVE_SYNC="save_sync";
    public static final String REQ_EVENT_GET_INFO="get_info";
    public static final String GET_SYNC_DATA="get_sync_data";


    /**
     * Holds the same string as DELETE_LAST_DECODED, so code that checks for one also accepts the
     * other.
     */
    public static final String UPDATE_LAST_DECODED="del_update_last_decoded";
    public static final String LAST_DECODED_ZONE="get_recent_decoded_zone_info";
    public static final String UPDATE_ALL_SEEN="update_all_coupon_seen";
    public static final String UPDATE_ALL_UNSEEN="update_all_coupons_unseen";
    public static final String UPDATE_BY_COUPON_ID="updated_delete_coupon";
    public static final String DELETE_LAST_DECODED="del_update_last_decoded";
    public static final String DELETE_EXPIRED_COUPON="delete_coupon";
    public static final String INSERT_LAST_DECODED="insert_last_decoded";
    public static final String INSERT_TAGS="insert_tags";

    /**
     * The action keys come in pairs: is_fav with is_unfav and is_seen with is_unseen; is_used has
     * no reverse key here.
     */
    public static final String ACTION_COUPON_FAV="is_fav";
    public static final String ACTION_COUPON_USED="is_used";
    public static final String ACTION_COUPON_SEEN="is_seen";
    public static final String ACTION_COUPON_UNSEEN="is_unseen";
    public static final String ACTION_COUPON_UN_FAV="is_unfav";

    public static final String SELECT_ALGO_AUTO_DETECT="AUTO";
    public static final String SELECT_ALGO_FREQUENCY="FREQ";
    public static final String SELECT_ALGO_CORRELATION="CORR";

    //Common Constants for the application
    public static final boolean DATABASE_REQUIRED=true;
    /**
     * Boolean aliases for call sites, so passing DATABASE_REQUIRED is the same as passing true.
     */
    public static final boolean DATABASE_NOT_REQUIRED=false;

    public static final String CALLED_FOR_RECEIVING="RECORDER";
    public static final String CALLED_FOR_AUTHORIZING_TOKEN="AUTHORIZE_TOKEN";
    public static final String CALLED_FOR_UPDATE_INFORMATION="UPDATE_INFORMATION";


    /**
     * Each response code is distinct, so a switch over them compiles. serverRequests reports
     * RESPONSE_TOKEN_VALID after the store sync and RESPONSE_VOLLEY_NOT_FOUND when verification or
     * the store fetch fails.
     */
    public static final int RESPONSE_TOKEN_VALID=200;
    public static final int RES_DELETE_COUPON_SUCCESS =219;
    public static final int RESPONSE_APP_CALIBRATED=202;
    public static final int RES_DATA_SAVE_SUCCESS=203;
    public static final int RESPONSE_TOKEN_INVALID=400;
    public static final int RESPONSE_VOLLEY_NOT_FOUND=401;
    public static final int RESPONSE_NO_INTERNET=402;
    public static final int RESPONSE_HEADSET_PLUGGED_IN=411;
    public static final int RESPONSE_NETWORK_ERROR=404;
    public static final int RESPONSE_NO_RECORD_PERM=500;
    public static final int RESPONSE_APP_NOT_CALIBRATED=406;
    public static final int RES_DATA_SAVE_FAILURE=407;
    public static final int RES_SAVE_STORE_SUCCESS=209;




}
