/*
 * Collects the string keys, numeric codes, endpoint addresses and resource tables that the app's
 * code shares, all as static members of one class. Only the text or number of each member matters
 * at runtime, so two fields holding equal values cannot be told apart once passed along. Most
 * members are compile-time constants. The endpoint strings are different: they depend on system
 * properties read once when the class is initialized, and their paths are joined onto the base URL
 * at that same moment. The arrays at the end line up resource ids and onboarding text by position.
 */
package com.zenvotra.trillzone;

/**
 * Every member is static and is read through the class name; instances carry no state of their
 * own.
 */
public class Constants {

    /* Broadcast actions */
    public static final String LOCAL_BROADCAST_CAMPAIGN = "broadcast_campaign";
    public static final String BROADCAST_TYPE = "broadcast_type";
    public static final String PERMISSION_RESULT ="permission_result";
    public static final String BUNDLE_DATA_REC = "on_data_rec";
    public static final String BROADCAST_CHECK_TOKEN = "check_token_validity";
    public static final String RECEIVER_ACTION_TYPE = "receiver_action_type";
    public static final String RECEIVER_PULL_NOTIF = "action_pull_notif";
    public static final String RECEIVER_STOP_SERVICE = "action_stop_service";

    /* Types of campaigns */
    public static final String CAMPAIGN_TYPE = "campaign_type";
    public static final String CAMPAIGN_CODE = "campaign_code";
    public static final String CAMPAIGN_TONE = "campaign_tone";
    public static final String CAMPAIGN_TYPE_GAME = "type_game";
    public static final String CAMPAIGN_TYPE_CORR = "campaign_type_corr";
    public static final String CAMPAIGN_TYPE_FINGER = "type_audio_finger";
    public static final String TYPE_RECORDER = "type_recorder";
    /**
     * Holds the same text as INTENT_STOP_SERVICE, so a string comparison against either field
     * accepts both.
     */
    public static final String TYPE_STOP_SERVICE = "stop_service";
    public static final String TYPE_CHECK_TOKEN = "type_checktoken";
    public static final String TYPE_DECODED = "type_dedcoded";
    public static final String TYPE_LOCATION = "type_location";
    public static final String TYPE_CORRELATION = "type_correlation";
    /**
     * Differs from TYPE_STOP_SERVICE only in word order, so the two values compare unequal and are
     * separate cases.
     */
    public static final String TYPE_SERVICE_STOPPED = "service_stopped";
    public static final String TYPE_AUDIO_FINGER = "type_audio_printing";
    public static final String TYPE_STOP_SDK_START_FREQ = "stop_sdk_start_freq";
    public static final String  TYPE_AUTO_OFF = "type_auto_off";

    /* Sdk intents */
    public static final String INTENT_START_SERVICE = "start_service";
    public static final String INTENT_STOP_SERVICE = "stop_service";
    public static final String INTENT_AUD_FING_COMPLETE = "fingerprint_complete";
    public static final String INTENT_FINGERPRINT_DATA = "fingerprint_data";
    public static final String INTENT_SONG_ID = "intent_song_id";

    /* Activity callbacks */
    public static final String ACTIVITY_ONBACK_PRESS = "on_back_press";
    public static final String ACTIVITY_FINISH = "finish_activity";
    public static final String CALLBACK_SEARCH_RESULT = "search_result_callback";
    public static final String CALLBACK_RESULT_SELECTED = "search_result_selected";

    public static final String CALLBACK_INIT_CALLBACK = "initialize_callback";
    public static final String CALLBACK_ZONE_SELECTED = "zone_selected";

    public static final String INTENT_ZONE_LIST = "zone_list";

    /* User credentials */
    public static final String USER_ID = "user_id";
    public static final String USER_AUTH = "access_token";
    public static final String USER_FB_TOKEN = "fb_token";
    public static final String USER_SOCIAL_ID = "social_id";
    public static final String USER_LOCATION = "location";
    public static final String USER_POINTS_USED = "points_used";
    public static final String USER_POINTS_AVAIL = "points_available";
    public static final String USER_DEVICE_ID = "device_id";
    public static final String USER_DEVICE_MODAL = "device_modal";
    public static final String USER_TRILL_POINTS = "trill_points";
    public static final String USER_PRO_PIC = "pro_pic";
    public static final String USER_NAME = "name";
    public static final String USER_PHONE_NUM = "phone_no";
    public static final String USER_EMAIL = "email";
    public static final String USER_GENDER = "gender";
    public static final String START_PAGINATION = "page_count";

    public static final String USER_AGE_GRP = "age_group";
    public static final String USER_AGE_RANGE = "age_range";
    public static final String USER_LANGUAGE = "language";
    /**
     * Shares its text with SHARED_USER_LOGIN_TYPE, so a bundle key and a preference key built from
     * these two fields are the same string.
     */
    public static final String USER_LOGIN_TYPE = "login_type";
    public static final String USER_AUTH_KEY = "auth";

    /* Response codes */
    public static final int RES_LOCATION_FETCHED = 203;
    public static final int RES_SUCCESS = 200;
    public static final int ERR_EMPTY_FIELD = 400;
    /**
     * RES_INTERNET_NOT_PRESENT below uses 402, not this 401, so the two no-network codes are
     * separate values.
     */
    public static final int ERR_NO_INTERNET = 401;
    public static final int RES_INTERNET_PRESENT = 211;
    public static final int RES_INTERNET_NOT_PRESENT = 402;
    public static final int USER_OUTSIDE_CITY = 502;
    public static final int RES_NETWORK_API_ERROR = 403;
    /**
     * Equals ERR_NO_INTERNET (both 401). A switch over int codes cannot list both as case labels
     * without a duplicate-label compile error, and an equality test cannot tell which one was
     * meant.
     */
    public static final int REQ_EVENT_USER_LOGOUT = 401;

    /* REQUEST TITLE */
    public static final String REQ_EVENT_LOGIN = "REQ_LOGIN";
    public static final String REQ_EVENT_FC_TOKEN = "register_fcm_token";
    public static final String REQ_EVENT_UPDATE_COUPON = "update_coupon_info";
    public static final String REQ_EVENT_LOAD_BITMAP ="load_bitmap";
    public static final String REQ_EVENT_UPDATE_PREF = "update_pref";
    public static final String REQ_EVENT_EXCL_OFFERS = "exlcusive_offer";
    public static final String REQ_EVENT_THUMBS_UP = "thumbs_up";
    public static final String REQ_EVENT_FEED_POST = "feed_post";
    public static final String REQ_EVENT_FB_POSTS = "facebook_posts";
    public static final String REQ_EVENT_REEDEM_EXCL = "redeem_exclusive";
    public static final String REQ_EVENT_SEND_HELP = "send_help";
    public static final String REQ_EVENT_POINT_CAPTUR = "points_capture";
    public static final String REQ_EVENT_FLIP = "coupon_flip";
    public static final String REQ_EVENT_COUPON_REDEEM = "redeem_coupon";
    public static final String REQ_EVENT_FETCH_STORE = "store_fetch";
    public static final String REQ_EVENT_NEAREST_ZONE = "nearest_zone";
    public static final String REQ_EVENT_WELCOME_INFO = "welcome_info";
    public static final String REQ_EVENT_GEO_NOTIF = "geo_notification";
    public static final String REQ_EVENT_CAT_FETCH = "fetch_category";
    public static final String REQ_EVENT_MALL_MAP = "mapp_map";
    public static final String REQ_EVENT_POST_ON_FB = "post_on_fb";
    public static final String REQ_EVENT_SAVE_STORE = "save_store";

    public static final String REQ_EVENT_GEOFENCE_ACKN = "geofence_ackn";

    /* SHARED PREFERENCE CONSTANTS */
    public static final String SHARED_APP_TABLE = "APP_TABLE";
    public static final String SHARED_AUTH_TOKEN = "AUTH_TOKEN";
    public static final String SHARED_CATEGORY_ID = "category_id";
    public static final String SHARED_CATEGORY_IMG = "category_img";
    public static final String SHARED_LATITUDE = "latitude";
    public static final String SHARED_LONGITUDE = "longitude";
    public static final String SHARED_ZONE_CODE = "zone_code";
    public static final String SHARED_USER_PREF = "user_pref";
    public static final String SHARED_TONE_DECODED = "tone_decoded";
    public static final String SHARED_LAST_ZONE_NAME = "last_zone_name";
    public static final String SHARED_LAST_ZONE_ID = "last_zone_id";
    public static final String SHARED_CURR_ZONE_NAME = "zone_name";
    public static final String SHARED_CURRENT_ZONE_ID = "zone_id";
    /**
     * Same text as USER_POINTS_AVAIL, so the preference key and the credential key for available
     * points are one string.
     */
    public static final String SHARED_POINTS_AVAILABLE = "points_available";
    public static final String SHARED_COUNT = "timer_count";
    public static final String SHARED_TIMER = "points_timer";
    /**
     * Same text as USER_LOGIN_TYPE above.
     */
    public static final String SHARED_USER_LOGIN_TYPE = "login_type";
    public static final String SHARED_IS_NEW_COUPON = "new_coupon_present";
    public static final String SHARED_ONBOARD_SCREEN = "onboard_screen";
    public static final String SHARED_NOTIF_IMAGE = "notif_image";
    public static final String SHARED_NOTIF_CODE = "notif_code";
    public static final String SHARED_IS_WELCOME_SHOWN = "welcome_shown";
    public static final String SHARED_GET_ALL_INFO = "get_all_info";
    public static final String SHARED_SHOW_DIALOG = "show_dialog";
    public static final String SHARED_CURRENT_SCREEN = "current_screen";
    public static final String SHARED_CLIENT_TOKEN = "client_access_token";
    public static final String SHARED_APP_CALIBRATED = "is_app_calibrated";
    public static final String SHARED_LAST_TONE = "last_tone";
    public static final String SHARED_APP_CHECK = "app_in_foreground";
    public static final String SHARED_INTRO_COMPLETED = "is_intro_completed";
    public static final String SHARED_FCM_TOKEN = "FCM_TOKEN";
    public static final String SHARED_IS_FCM_SAVED= "IS_FCM_SAVED";
    public static final String SHARED_POINTS_DIALOG = "points_shown";

    /* Intent bundle */
    public static final String BUNDLE_USER_PREF = "bundle_user_pref";
    public static final String BUNDLE_EXCLUSIVE_ITEM = "bundle_exclusive_item";
    public static final String BUNDLE_WELCOME_INFO = "bundle_welcome_info";
    public static final String BUNDLE_MAIN_ACTIVITY = "is_from_main_activity";
    public static final String BUNDLE_DEDCODED_TONE = "decoded_code";
    public static final String BUNDLE_ONBOARD_DATA = "onboard_data";
    public static final String BUNDLE_COUPON_DETAIL = "coupon_data";
    public static final String BUNDLE_KEY_STORE_DATA = "store_data";
    public static final String BUNDLE_NOTIF_DATA = "notif_data";
    public static final String BUNDLE_NOTIF_TYPE = "notif_type";
    public static final String BUNDLE_COMING_FROM = "coming_from";

    public static final String SYNC_DATA = "sync_data";
    public static final String MAIN_ACTION = "main_action";
    public static final String REMOVE_PREFERENCE = "remove_preference";
    public static final String INITIALIZE_SDK = "initialize_sdk";
    public static final String VALIDATE_SDK = "validate_sdk";
    public static final String DEFAULT_ZONE_ID = "8cd0d099-94b3-4b6e-2040-5e86cd442092";
    public static final String EVENT_FAV = "event_fav";
    public static final String ITEM_VIEW_CLICKED = "item_view_clicked";
    public static final String ADD_PREFERENCE = "add_preference";
    public static final String PREFERENCE_LIST = "preference_list";
    public static final String BUNDLE_COUPON_DATA_KEY = "data_key";
    public static final String BUNDLE_COUPON_VALUE = "data_value";
    public static final String BUNDLE_ZONE_LIST = "bundle_zone_list";
    public static final String BUNDLE_NEAREST_ZONE = "nearest_zone_list";
    public static final String UPDATE_TRILL_POINTS = "update_points";
    public static final String INTENT_SERVICE = "intent_service";
    public static final String REDEEM_CONTEST_COUPON = "redeem_contest";
    public static final String BUNDLE_ZONE_DIST_LIST = "zone_distance_list";
    public static final String DELETE_EXPIRE_FROM_LIST = "delete_expire";
    public static final String BUNDLE_COUPON_BY_ACTION = "byAction";
    public static final String REMOVE_EXPIRED_COUPONS = "remove_expired_coupons";

    /* CALLBACKS */
    public static final String CALLBACK_NAV_FRAGMENT = "navigate_to_fragment";
    public static final String CALLBACK_CONF_TOOLBAR = "reconfigure_toolbar";
    public static final String CALLBACK_SHOW_BTM_NAV = "show_btm_nav";
    public static final String CALLBACK_HIDE_BTM_NAV = "hide_bottom_nav";
    public static final String CALLBACK_HIDE_BTM_SHEET = "hide_sheet";
    public static final String CALLBACK_SHOW_BTM_SHEET = "show_sheet";
    public static final String CALLBACK_CURRENT_LOCATION = "req_current_location";
    public static final String CALLBACK_FLIGHT_MODE_ON = "flight_mode";
    public static final String CALLBACK_POP_FRAGMENT = "pop_fragment";
    public static final String CALLBACK_SET_BOTTOM_ITEM = "set_btm_item";

    /* NOTIFICATION CHANNEL CONSTANTS */
    public static final String NOTIF_CHANNEL_LIVE ="live";
    public static final String NOTIF_CHANNEL_DECODE ="decoded";
    public static final String NOTIF_CHANNEL_GEOFENCE ="geofence";

    public static final String FB_PAGE_TITLE ="Trill Acoustic";

    /**
     * Read from the trillzone.google.token.url system property while the class initializes, and
     * uses the built-in address when that property is unset. Because the value comes from a method
     * call, it is not a compile-time constant, and property changes made after initialization are
     * never seen.
     */
    public static final String API_GOOGLE_ACCESS_TOKEN = System.getProperty("trillzone.google.token.url", "https://www.googleapis.com/oauth2/v4/token");

    /*API GOOGLE SEARCH LINK */
    public static final String API_GOOGLE_SEARCH =
            "https://maps.googleapis.com/maps/api/place/queryautocomplete/json?key=YOUR_API_KEY&input=";
    public static final String SEARCH_GOOGLE_PLACES = "google_search";


    /**
     * Unlike its neighbours this field is not final. Even so, assigning to it later changes only
     * this field, because each API_ path below is concatenated from its value once, during class
     * initialization. The paths are appended with no separator, so the base must end in a slash.
     * For example, a base ending in v1/ plus sync/ gives v1/sync/, while a base ending in v1 would
     * give v1sync/.
     */
    public static String API_BASEURL = System.getProperty("trillzone.api.baseurl", "https://api.vendor.example/v1/");


    /**
     * Each path below is the base URL followed by its suffix. With the property unset, this one is
     * the default base followed by sync/.
     */
    public static final String API_SYNC_TABLE_DATA = API_BASEURL+"sync/";
    public static final String API_UPDATE_POINTS = API_BASEURL+ "user/";
    public static final String API_USER_LOGIN = API_BASEURL+ "login/";
    public static final String API_LIKE_USER_POST = API_BASEURL+ "thumbsUp/";
    public static final String API_REEDEM_COUPON = API_BASEURL+"contest/";
    public static final String API_EXCLUSIVE_OFFERS = API_BASEURL+ "exclusive/";
    public static final String API_UPDATE_LIVE_FEED = API_BASEURL+"live/feeds/";
    public static final String API_POST_OFFER_IMAGE = API_BASEURL+"";
    public static final String API_UPDATE_PREFERENCE = API_BASEURL+"preference/";
    public static final String API_SAVE_FCM_TOKEN = API_BASEURL+"add/user/fcm/";
    public static final String API_SEND_HELP = API_BASEURL+"user/support/";
    /**
     * Distinct from API_REEDEM_COUPON above, which points at contest/. The names differ by one
     * letter but lead to different paths.
     */
    public static final String API_REDEEM_COUPON = API_BASEURL+"coupon/redeem/";
    /**
     * Ends with an empty zone_id query parameter, so a zone id must be appended to form the
     * request: base plus stores/?zone_id= plus the id.
     */
    public static final String API_FETCH_STORE_DATA = API_BASEURL+"stores/?zone_id=";
    public static final String API_REDEEM_EXCLUSIVE = API_BASEURL+"exclusive/redeem/";
    public static final String API_EOFENCE_ACKN = API_BASEURL+"geolocation/data/";
    /**
     * Like API_FETCH_STORE_DATA, this field and API_GEO_NOTIF end in zone_id= and await the id.
     */
    public static final String API_WELCOME_INFO = API_BASEURL+"zone/offers/?zone_id=";
    public static final String API_GEO_NOTIF = API_BASEURL+"zone/geolocation/?zone_id=";
    /**
     * Built from a literal rather than API_BASEURL, so the trillzone.api.baseurl property does not
     * affect this address.
     */
    public static final String API_UPLOAD_CLIENT_OFFER = "https://api.vendor.example/client/v2/camera_offers/";

    /* Facebook intent request */
    public static final int FB_REQ_LOGIN = 0;
    public static final int FB_REQ_POST = 1;
    public static final int FB_REQ_LOAD_POST = 2;
    public static final int CAMERA_PHOTO_REQUEST_CODE = 10;
    public static final String ACTION_START_FOREGROUND = "start_foreground";
    public static final String ACTION_STOP_TRILLING = "stop_trilling";
    public static final String SERVICE_RUN_TIME = "run_time";
    public static final String FB_EVENT_LIKE = "fb_like";
    public static final String FB_EVENT_COMMENT = "fb_comment";
    public static final String FB_EVENT_SHARE = "fb_share";

    /**
     * Differs from FOREGROUND_NOTIF_ID (1001). Android replaces a posted notification with any
     * later one posted under the same id, so giving both the same value would make them overwrite
     * each other.
     */
    public static final int LIVE_NOTIFICATION_ID = 1200;

    public static final String SHEET_COLLAPSED = "sheet_collapsed";
    public static final String SHEET_EXPANDED = "sheet_expanded";

    /**
     * Must stay non-zero if used for a foreground service, since Android rejects startForeground
     * with id 0.
     */
    public static final int FOREGROUND_NOTIF_ID = 1001;

    /**
     * Read by index alongside utilityImageList, in the same order.
     */
    public static final int[] utilityNameList = new int[]{R.string.gokhana,
            R.string.utility_stores,
            R.string.utility_map,
            R.string.utility_search
    };

    /**
     * Holds four drawables matching the four strings of utilityNameList. For example, index 2
     * pairs utility_map with mall_map. Adding, removing or reordering an entry in one array
     * without the other shifts every later pair.
     */
    public static final int[] utilityImageList = new int[]{R.drawable.gokhana,
            R.drawable.stores,
            R.drawable.mall_map,
            R.drawable.search
    };

    /**
     * Holds four entries, as do txtMoreArr and txtTitleArr. For these arrays, final fixes only the
     * reference: the elements stay writable, and every reader shares the one array, so a write
     * made anywhere is seen everywhere.
     */
    public static final int[] imgOnboardArr = new int[]{
            R.drawable.one,
            R.drawable.two,
            R.drawable.three_new,
            R.drawable.four
    };

    /**
     * These are plain literals, not string resources, so Android's resource lookup does not supply
     * translated versions of them. Entry i reads as the body text for entry i of txtTitleArr. For
     * example, index 0 pairs the new-feature text with Listen to Audio.
     */
    public static final String[] txtMoreArr = new String[] {
    "Your device has unlocked a new feature! You can now receive dynamic offers without network over Sound",
    "Get the latest offers over Sound from you favorite stores. Redeem them to get the best possible discounts",
    "Simply walk-in stores for earning trill points and redeem them to get great discounts on any product",
    "Turn on Location, So you know when you've entered a zone with offers"
    };

    /**
     * Has the same length, four, as txtMoreArr and imgOnboardArr. An index valid for one array
     * stays valid for the others only while all three lengths stay equal.
     */
    public static final String[] txtTitleArr = new String[] {
            "Listen to Audio",
            "Receive the Best offers",
            "Earn trill points to win",
            "Get your Messages"
    };
}
