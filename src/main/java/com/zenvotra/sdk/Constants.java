/*
 * Shared SDK constants: status codes passed to worksStatus, table names, shared-preference keys,
 * request method names, and the ordered list of audio sources tried during calibration.
 */
package com.zenvotra.sdk;

import android.media.MediaRecorder;

public class Constants {

    /**
     * Calibration sends this when the recorder fails to initialise or a read returns no samples.
     */
    public static final int REQ_EVENT_RECORDER_IN_USE = 800;
    public static final int CONFIG_ERROR = 510;
    public static final int RESPONSE_APP_NOT_CALIBRATED = 406;
    public static final int RESPONSE_APP_CALIBRATED = 202;
    public static final int RESPONSE_HEADSET_PLUGGED_IN = 411;
    public static final int RESPONSE_NO_RECORD_PERM = 500;
    public static final int RESPONSE_FORCE_STOPPED = 509;
    public static final String TABLE_NAME_STORE = "store_info";
    public static final String TABLE_NAME_COUPON = "coupon_info";
    public static final String TABLE_NAME_ZONE = "zone_info";
    public static final String TABLE_NAME_CATEGORY = "category_info";
    public static final String TABLE_NAME_ZONE_MAP = "zone_map";
    public static final String TABLE_NAME_COUPON_CATEGORY = "coupon_zone_category";
    public static final String TABLE_NAME_SYNC = "sync_data";
    public static final String TABLE_NAME_TRYLYTICS = "trilytics";
    public static final int ALGO_TYPE_CORR = 0;
    public static final int ALGO_TYPE_FREQ = 1;
    public static final int ALGO_TYPE_COUPON = 5;


    static final String SHARED_PREFRENCES_DB = "shared_prefrences_db";
    static final String SHARED_SDK_TOKEN = "sdk_token";
    static final String SHARED_NEXT_CHECK = "next_check";
    /**
     * Calibration stores the string "true" under this key on success.
     */
    static final String SHARED_APP_CALIBRATED = "app_calibrated";
    /**
     * Holds the chosen index into audioSrcArr, stored as a string, not the source constant itself.
     */
    static final String SHARED_AUDIO_SOURCE = "audio_source";
    static final String SHARED_ZONE_CODE = "zone_code";
    static final String SHARED_ZONE_ID = "zone_id";
    static final String KEY_SDK_KEY = "sdk_key";
    static final String KEY_DEVICE_MODAL = "device_modal";
    static final String KEY_DEVICE_ID = "device_id";
    static final String KEY_PACKAGE_NAME = "package_name";
    static final String USER_TOKEN_KEY = "user_token";
    static final String DB_STATUS = "0";

    static final String IS_CALIBRATION_SEND = "is_calibrated_synced";

    static final String METHOD_CHECK_TOKEN_VALIDITY = "checkTokenValidity";
    static final String METHOD_CHECK_METHOD = "check_method";
    static final String METHOD_ONTRIGGER_RECEIVED = "onTriggerReceived";
    static final String METHOD_ISCOUPON_ACTION = "isCouponActionSuccess";
    static final String METHOD_ONDATA_RECEIVED = "onDataReceived";

    static final String SHARED_SDK_TABLE = "sdk_data";
    /**
     * The order here is the calibration order. Its length sets how many sources are recorded, and
     * calibration expects it to be three.
     */
    static final int audioSrcArr[] = {MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.VOICE_RECOGNITION, MediaRecorder.AudioSource.DEFAULT};
    /**
     * Names match audioSrcArr by index.
     */
    static final String audioSrName[] = {"MIC", "VOICE_RECOGNITION", "DEFAULT"};
    static final int RES_CODE_SUCCESS = 200;


}
