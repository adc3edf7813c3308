/*
 * Runs an Android sound-tone SDK. The constructors open a local database, load the event config
 * and start a background upload of calibration data; `init` then checks verification, calibrates a
 * microphone source if none is stored, and starts tone identification. Each detected code is
 * looked up in the local database and handed to a `TransferDataCallBack`, on the UI thread when an
 * `Activity` was given. Shared preferences kept through `CommonUtil` carry state between calls and
 * instances: token, verification flags, audio source, and current zone id and code. Zone changes
 * add analytics rows that a five-minute timer cycle uploads, and a separate correlation mode
 * listens for a set number of seconds.
 */
package com.zenvotra.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zenvotra.sdk.database.DatabaseSerializer;
import com.zenvotra.sdk.database.databaseOperations;
import com.zenvotra.sdk.helpers_constants.Logger;
import com.zenvotra.sdk.helpers_constants.SDKHelper;
import com.zenvotra.sdk.helpers_constants.URLs;
import com.zenvotra.sdk.others.SdkInternalCallbacks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trillsdk {
    private static final String TAG = "TRILL_SDK";
    private boolean isFromAppClass = false;
    private TransferDataCallBack dataCallBack;
    private BaseDbAdapter adapter;
    private boolean connStatus;
    private Logger log;
    private Activity activity;
    private Context context;
    private databaseOperations dbOperations;
    private serverRequests requests_server;
    private IdentifyProcessToneClass identifyToneClass;
    private SDKHelper SDK_helper;
    private CommonUtil commonUtil;
    private DatabaseSerializer dbSerializer;
    private String security_token;
    private boolean isDbRequired;
    private JSONObject requestEventConfig;
    private CorrelationProcessClass correlationProcessClass;
    private TimerTask myTimerTask;
    private Timer timer;
    /**
     * `sdk_type` starts equal to this value, and while the two match, `init` marks the instance
     * verified without waiting for a server check.
     */
    private int INTERNAL_SDK = 0;
    /**
     * Starts false and becomes true in the constructors when a `DEBUG` entry exists in shared
     * preferences, which `initializeSdk` writes when called with debug on.
     */
    private boolean DEBUG = false;
    private int sdk_type = INTERNAL_SDK;
    /**
     * Set either by the token-check callback or by `init` when the stored `is_SDK_Verified`
     * preference equals "True"; `init` reads it to decide whether to start listening or report
     * 401.
     */
    private boolean is_SDK_Verified = false;
    private String Custom = null;
    /**
     * Guards `checkCounter` so at most one `RemindTask` is pending at a time; `RemindTask` clears
     * it just before scheduling the next run.
     */
    private boolean isCounterRunning = false;

    /**
     * Keeps the `Activity` so that `sendCallbackOnMainthread` can post callbacks with
     * `runOnUiThread`; all other work uses the activity's base context.
     */
    public Trillsdk(Activity activity) {
        this.activity = activity;
        this.context = activity.getBaseContext();
        SDK_helper = new SDKHelper(context);
        commonUtil = new CommonUtil(context);
        // `SDK_helper` must already exist, because `startDatabase` reads `events.json` through it;
        // `serverRequests` on the next line receives the `dbOperations` built here.
        startDatabase();
        requests_server = new serverRequests(this.context, this.dbOperations, DEBUG);
        this.timer = new Timer();
        //Check if DEBUG is present
        if (commonUtil.getSharedData("DEBUG") != null) {
            System.out.println("Making Debug Value as True ==> " + commonUtil.getSharedData("DEBUG"));
            DEBUG = true;
        }
        log = new Logger(DEBUG);
        // Runs after `log` is assigned, because the background thread it starts logs through that
        // field.
        sendCalibrationData();
    }

    /**
     * Leaves `activity` null, so `sendCallbackOnMainthread` invokes callbacks directly on whatever
     * thread produced the result.
     */
    public Trillsdk(Context context) {
        this.context = context;
        commonUtil = new CommonUtil(this.context);
        SDK_helper = new SDKHelper(context);
        startDatabase();
        requests_server = new serverRequests(this.context, this.dbOperations, DEBUG);
        this.timer = new Timer();
        //Check if DEBUG is present
        if (commonUtil.getSharedData("DEBUG") != null) {
            DEBUG = true;
        }
        log = new Logger(DEBUG);
        sendCalibrationData();
    }

    /**
     * Builds the data layer in dependency order: adapter, then a serializer on the adapter's open
     * database handle, then the `events.json` config, then `databaseOperations` from the config
     * and serializer. If any step throws `IOException` or `JSONException`, the trace is printed
     * and the fields after that step stay null.
     */
    private void startDatabase() {
        try {
            adapter = new BaseDbAdapter(this.context).open();
            dbSerializer = new DatabaseSerializer(this.context, adapter.db, DEBUG);
            requestEventConfig = SDK_helper.readFromFile("events.json");
            dbOperations = new databaseOperations(requestEventConfig, dbSerializer, context, DEBUG);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is stored before `init` runs, because `init` reports its status codes through
     * `dataCallBack`.
     */
    public void infoCallBack(TransferDataCallBack TransferDataCallBack) {
        this.dataCallBack = TransferDataCallBack;

        // CALL INIT TO START SDK
        init("Recording");
    }

    /**
     * The `IS_INIT_SDK_RUNNING` preference guards the token check: it runs only while that entry
     * is absent. The entry is cleared only on a 200 response, so after any other code it stays
     * stored and later calls, in this or a later instance, skip the check.
     */
    public void initializeSdk(boolean DEBUG, String security_token, TransferDataCallBack dataCallBack) {
        String is_init_sdk_running = commonUtil.getSharedData("IS_INIT_SDK_RUNNING");
        isDbRequired = true;
        this.security_token = security_token;
        this.DEBUG = DEBUG;

        if (this.DEBUG) {
            System.out.println("Debug Value => " + DEBUG);
            // Persisting the flag makes later constructors turn on debug logging without this
            // call.
            commonUtil.putSharedData("DEBUG", "true");
        }

        if (is_init_sdk_running == null) {
            commonUtil.putSharedData("IS_INIT_SDK_RUNNING", "True");
            // A non-null token replaces the stored `sdk_key`; a null token falls back to the
            // previously stored key for the check below.
            if (security_token != null) {
                commonUtil.putSharedData("sdk_key", security_token);
            } else {
                this.security_token = commonUtil.getSharedData("sdk_key");
            }

            System.out.println(TAG + "====> token " + (security_token != null ? "provided" : "missing"));
            this.dataCallBack = dataCallBack;
            // The thread gets the token plus the shared helpers and database operations; its
            // callback reports the server's response code back here.
            Thread thread_check_token = new CommonThread(this.security_token, new SdkInternalCallbacks() {
                public void worksStatus(int RESPONSE_CODE) {
                    super.worksStatus(RESPONSE_CODE);
                    if (RESPONSE_CODE == 200) {
                        log.d("CHECK_TOKEN_VALIDITY", "Response Code " + RESPONSE_CODE);
                        commonUtil.clearSharedData("IS_INIT_SDK_RUNNING");
                    }
                    // The instance is marked verified whatever code came back, and the code is
                    // then passed to the app as `checkTokenValidity`.
                    is_SDK_Verified = true;
                    sendCallbackOnMainthread("checkTokenValidity", RESPONSE_CODE, null, dataCallBack);
                }
            }, this.requests_server, this.context, log, commonUtil, SDK_helper, dbOperations);
            thread_check_token.start();
        }
    }

    /**
     * Requests the correlation config for `CODE`. For example, `CODE` "42" gives
     * `URLs.CORR_CONFIG` + "?code=42". The response's integer "Time" sets the listening window in
     * seconds. A missing response or a missing or non-numeric "Time" reports
     * `Constants.CONFIG_ERROR` instead.
     */
    public void startCorr(TransferDataCallBack transferDataCallBack, Context context, String CODE) {
        dataCallBack = transferDataCallBack;
        String URL = URLs.CORR_CONFIG + "?code=" + CODE;
        this.requests_server.getCorrConfigration(commonUtil.getSharedData("sdk_token"), URL, new SdkInternalCallbacks() {
            @Override
            public void dataObjectReceived(Object object) {
                super.dataObjectReceived(object);
                // Casting null is allowed in Java, so the null check below still decides between
                // starting and reporting the config error.
                JSONObject jsonObject = (JSONObject) object;
                if (object != null) {
                    try {
                        startCorrFunction(jsonObject.getInt("Time"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        super.worksStatus(Constants.CONFIG_ERROR);
                    }

                } else {
                    super.worksStatus(Constants.CONFIG_ERROR);
                }
            }
        });
    }

    /**
     * Races a decode against a timeout. If a tone is decoded first, `onToneDecrypted` forwards the
     * value and `stopCorr` cancels the pending task. If the timeout comes first, the task stops
     * recording and reports 0. For `Time` 10, the task fires after 10 000 ms.
     */
    private void startCorrFunction(int Time) {
        Log.d("CORR", "Start Corr Function");
        correlationProcessClass = new CorrelationProcessClass(context, new SdkInternalCallbacks() {
            @Override
            public void worksStatus(int RESPONSE_CODE) {
                super.worksStatus(RESPONSE_CODE);
                Log.d("CORR", "Work Status" + RESPONSE_CODE);
            }

            @Override
            public void onToneDecrypted(int code_value) {
                super.onToneDecrypted(code_value);
                Log.d("CORR", "Work Status" + code_value);
                dataCallBack.onToneDecrypted(code_value);
                stopCorr();
            }
        });
        correlationProcessClass.start();
        myTimerTask = new TimerTask() {
            @Override
            public void run() {
                stopCorr();
                dataCallBack.onToneDecrypted(0);
            }
        };
        // The shared `timer` field is replaced, so any later `checkCounter` call schedules its
        // `RemindTask` on this new `Timer`.
        timer = new Timer();
        timer.schedule(myTimerTask, (Time * 1000));

    }

    /**
     * Can be called more than once: the null checks make a repeated call only log, and clearing
     * both fields keeps a late timer run from stopping a newer session's recorder twice.
     */
    public void stopCorr() {
        Log.d("CORR", "Stopping Corr");

        if (correlationProcessClass != null) {
            correlationProcessClass.stopRecording(false);
        }

        correlationProcessClass = null;
        if (myTimerTask != null) {
            myTimerTask.cancel();
        }
        myTimerTask = null;
    }

    /**
     * Calibration needs the `RECORD_AUDIO` permission; without it the app gets
     * `checkTokenValidity` with 500 and nothing starts. On `RESPONSE_APP_CALIBRATED`, it uploads
     * calibration data, reports the code and re-enters `init`, which starts identification once
     * `audio_source` is stored.
     */
    public void calibrateApp() {
        log.d(TAG, "App not calibrated calibrating app ");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            CalibrationClass calibrationClass = new CalibrationClass(context, dbSerializer, new SdkInternalCallbacks() {
                public void worksStatus(int RESPONSE_CODE) {
                    super.worksStatus(RESPONSE_CODE);
                    if (RESPONSE_CODE == Constants.RESPONSE_APP_CALIBRATED) {
                        sendCalibrationData();
                        sendCallbackOnMainthread("checkTokenValidity", RESPONSE_CODE, null, dataCallBack);
                        init("Recording");
                    }
                    System.out.println("Calibration Done " + RESPONSE_CODE);
                }
            });
            calibrationClass.start();
        } else {
            sendCallbackOnMainthread("checkTokenValidity", 500, null, dataCallBack);
        }
    }

    /**
     * Stores one analytics row under `data_object`: the code, the zone code from preferences, the
     * power list and the current time. For example, stored `zone_code` "5" with code 5 gives
     * micro_zone 5. The row goes in through the "inset_analytics" event, and `syncTrilllyticsData`
     * later uploads the rows.
     */
    public void add_trillytics(int CODE_TO_SEND, ArrayList<int[]> codePowerList) throws JSONException, IllegalAccessException {
        int micro_zone_code = -1;
        //Get Exact Zone
        try {
            // A missing preference makes `Integer.valueOf(null)` throw `NumberFormatException`, as
            // does a non-numeric value; both are ignored and micro_zone stays -1.
            micro_zone_code = Integer.valueOf(commonUtil.getSharedData("zone_code"));
        } catch (Exception ignored) { }

        JSONObject codeObject = new JSONObject();
        codeObject.put("code", CODE_TO_SEND);
        codeObject.put("micro_zone", micro_zone_code);
        codeObject.put("power", new JSONArray(codePowerList));
        codeObject.put("time", CommonUtil.getCurrentDateTime());
        JSONObject dataObject = new JSONObject();
        dataObject.put("data_object", codeObject);

        dbOperations.insertDbFunc("inset_analytics", new JSONArray().put(dataObject));
    }

    /**
     * Decides whether to listen. A stored "True" marks the instance verified, while any other
     * stored value leaves the flag unchanged. An absent key starts `initializeSdk` with debug off
     * and the current token. The internal-SDK check can then mark it verified. A verified instance
     * calibrates when no `audio_source` is stored and otherwise starts tone identification; an
     * unverified one reports 401.
     */
    public void init(String CALLED_FOR) {

        //For non Internal SDKS Initialize on first run

        String sdkverify_key = commonUtil.getSharedData("is_SDK_Verified");
        if (sdkverify_key != null) {
            if (sdkverify_key.equals("True")) {
                is_SDK_Verified = true;
            }
        } else {
            initializeSdk(false, security_token, dataCallBack);
        }

        //Check if SDK is Internal (No verification is needed for Internal SDK)
        if (sdk_type == INTERNAL_SDK) {
            is_SDK_Verified = true;
        }

        //Check if SDK instance is verified
        log.d(TAG, "Called init function, is_SDK_Verified " + is_SDK_Verified);
        if (is_SDK_Verified) {
            String audioSource = commonUtil.getSharedData("audio_source");
            log.d(TAG, "Audio Source " + audioSource);

            if (audioSource == null) {
                calibrateApp();
            } else {
                // `IdentifyProcessToneClass` reports results through the methods overridden below,
                // which forward them to `dataCallBack`.
                identifyToneClass = new IdentifyProcessToneClass(context, new SdkInternalCallbacks() {

                    public void TriggerTestingCallback(int decoded) {
                        super.TriggerTestingCallback(decoded);
                        dataCallBack.TriggerTestingCallback(decoded);
                    }

                    public void worksStatus(int RES_CODE) {
                        log.d(TAG, "WORK STATUS INTERNAL CALLBACK---->" + RES_CODE);
                        sendCallbackOnMainthread("checkTokenValidity", RES_CODE, null, dataCallBack);
                    }

                    public void triggerCallback(int FINAL_CODE, boolean IS_ZONE, ArrayList<int[]> powerList) {
                        // Builds a test string by prefixing the code: zone codes get "11" and
                        // other codes get "55". For example, code 7 gives "117" or "557".
                        String testingdecoded;
                        if (IS_ZONE) {
                            testingdecoded = "11" + String.valueOf(FINAL_CODE);
                        } else {
                            testingdecoded = "55" + String.valueOf(FINAL_CODE);
                        }
                        dataCallBack.TestDecodedCallback(testingdecoded);
                        log.d(TAG, "ON TRIGGER RECEIVED =====>" + FINAL_CODE + "-----" + IS_ZONE + "----" + powerList.size());
                        Custom = "onDataReceived";
                        // A zone code is acted on only when it differs from the stored `zone_code`
                        // or none is stored. For example, with "4" stored, zone code 4 is ignored
                        // and zone code 5 triggers the change, lookup, analytics row and counter.
                        String previous_zone_code = commonUtil.getSharedData("zone_code");

                        if (IS_ZONE) {
                            if (previous_zone_code == null || !previous_zone_code.equals(String.valueOf(FINAL_CODE))) {
                                // Runs first so `zone_code` is stored before `add_trillytics`
                                // reads it, giving the new code as micro_zone.
                                ChangeZone(String.valueOf(FINAL_CODE));
                                try {
                                    getDecodedDataFromDb(String.valueOf(FINAL_CODE), true, dataCallBack);
                                    add_trillytics(FINAL_CODE, powerList);
                                    checkCounter();
                                } catch (IOException | JSONException | IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Non-zone codes are looked up on every detection, filtered by the
                            // stored `zone_id`.
                            try {
                                getDecodedDataFromDb(String.valueOf(FINAL_CODE), false, dataCallBack);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                identifyToneClass.start();
            }
        } else {
            sendCallbackOnMainthread("checkTokenValidity", 401, null, dataCallBack);
        }
    }

    /**
     * Finds the zone row for the code and stores its `zone_id` together with the code. An empty
     * result makes `getJSONObject(0)` throw `JSONException`, which is caught, so neither
     * preference changes. The call to `seen_Unseen` with a null code and "" as previous zone runs
     * only the reset branch, marking all coupons unseen.
     */
    private void ChangeZone(String zone_code) {
        try {
            System.out.println(zone_code);
            JSONObject jsonObject = dbOperations.getDBJSON("get_zone_by_code", new String[]{zone_code}, null);
            String zone_id = jsonObject.getJSONArray("data").getJSONObject(0).getString("zone_id");
            commonUtil.putSharedData("zone_id", zone_id);
            commonUtil.putSharedData("zone_code", zone_code);
            seen_Unseen(null, "");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The two branches are independent. A non-null tone with a stored zone id marks that tone's
     * coupons in the zone as seen. A non-null `previous_zone` resets every coupon to unseen. Each
     * update runs on its own thread through `updateRequest`.
     */
    private void seen_Unseen(String FINAL_CODE, String previous_zone) throws JSONException {
        log.d(TAG, "Zone Changed Event Triggered => " + FINAL_CODE + " : " + previous_zone);
        String Current_Zone = commonUtil.getSharedData("zone_id");
        if (FINAL_CODE != null && Current_Zone != null) {
            JSONObject jsonObject = new JSONObject().put("tone", String.valueOf(FINAL_CODE)).put("is_seen", "1").put("zone_id", Current_Zone);
            updateRequest("update_all_coupon_seen", jsonObject);
        }
        if (previous_zone != null) {
            JSONObject jsonObject2 = new JSONObject().put("is_seen", "0");
            updateRequest("update_all_coupons_unseen", jsonObject2);
        }
    }

    /**
     * Reads all analytics rows on a background thread and, when there are any, posts them under a
     * "data" key to the analytics endpoint with the stored `sdk_token`.
     */
    private void syncTrilllyticsData() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {

                    JSONObject jsonObject1 = dbOperations.getDBJSON("get_trilytics", new String[]{}, null);
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    // Nothing is sent when the table is empty. isCounterRunning is left to RemindTask,
                    // which has already scheduled the next run.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = new JSONObject().put("data", jsonArray);
                        requests_server.syncDataToServer(commonUtil.getSharedData("sdk_token"), jsonObject, URLs.API_ANALYTICS, "trilytics");
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Schedules one `RemindTask` after 5 × 60 × 1000 = 300 000 ms. `RemindTask` clears the flag
     * and calls this again, so once started the cycle repeats every five minutes.
     */
    private void checkCounter() {
        if (!isCounterRunning) {
            isCounterRunning = true;
            timer.schedule(new RemindTask(), 5 * 60 * 1000);
        }
    }

    /**
     * Uploads calibration details only when the device is online, an `audio_source` is stored and
     * `is_calibrated_synced` is absent; the request itself is sent only when an `sdk_token` is
     * stored.
     */
    private void sendCalibrationData() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                String MIC_SELECTED = commonUtil.getSharedData("audio_source");
                String IS_CALIBRATION_SYNCED = commonUtil.getSharedData("is_calibrated_synced");
                String sdk_token = commonUtil.getSharedData("sdk_token");
                boolean is_Status = SDK_helper.isInternetConnectivityAvailable(context);
                log.d(TAG, "IS_CALIBRATION_SYNCED, MIC_SELECTED" + IS_CALIBRATION_SYNCED + " " + MIC_SELECTED);
                if (is_Status && MIC_SELECTED != null && IS_CALIBRATION_SYNCED == null) {
                    String device_id = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String device_modal = Build.MODEL + " " + Build.MANUFACTURER;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The stored audio source is an index into `Constants.audioSrName`. For
                        // example, "1" sends `audioSrName[1]`.
                        jsonObject.put("audio_src", Constants.audioSrName[Integer.parseInt(MIC_SELECTED)]);
                        jsonObject.put("device_id", device_id);
                        jsonObject.put("device_modal", device_modal);
                        jsonObject.put("decoded", commonUtil.getSharedData("decoded_calibration"));
                        if (sdk_token != null) {
                            requests_server.syncDataToServer(sdk_token, jsonObject, "1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Dispatches by method name. With an `Activity`, the call is posted to the UI thread;
     * otherwise it runs on the current thread. An unknown name does nothing.
     * "isCouponActionSuccess" casts `obj` to `boolean`, so it needs a `Boolean`. "check_method"
     * and "isCouponActionSuccess" pass only `obj`, so `RES_CODE` is not delivered for them.
     */
    private void sendCallbackOnMainthread(final String methodName, final int RES_CODE, final Object obj, final TransferDataCallBack dataCallBack) {
        if (activity != null) {
            final Runnable r = new Runnable() {
                public void run() {
                    switch (methodName) {
                        case "onTriggerReceived":
                            dataCallBack.onTriggerReceived();
                            break;
                        case "checkTokenValidity":
                            dataCallBack.checkTokenValidity(RES_CODE);
                            break;
                        case "onDataReceived":
                            System.out.println("Sending Data to APP");
                            dataCallBack.onDataReceived(RES_CODE, obj);
                            break;
                        case "isCouponActionSuccess":
                            dataCallBack.isCouponActionSuccess((boolean) obj);
                            break;
                        case "check_method":
                            dataCallBack.checkMethod(obj);
                            break;
                    }
                }
            };
            activity.runOnUiThread(r);
        } else {
            switch (methodName) {
                case "onTriggerReceived":
                    dataCallBack.onTriggerReceived();
                    break;
                case "checkTokenValidity":
                    dataCallBack.checkTokenValidity(RES_CODE);
                    break;
                case "onDataReceived":
                    System.out.println("Sending Data to APP without activity");
                    dataCallBack.onDataReceived(RES_CODE, obj);
                    break;
                case "isCouponActionSuccess":
                    dataCallBack.isCouponActionSuccess((boolean) obj);
                    break;
                case "check_method":
                    dataCallBack.checkMethod(obj);
                    break;
            }
        }

    }

    /**
     * Passes the update list and the stored `sdk_token` to the server request. Any exception is
     * caught and only logged, so the caller gets no failure signal.
     */
    public void saveNotifData(Context context, ArrayList<String> databaseUpdateList) {
        try {
            String SDK_token = commonUtil.getSharedData("sdk_token");
            requests_server.getDataFromServer(databaseUpdateList, SDK_token);
        } catch (Exception e) {
            log.d(TAG, "Error in save Notif Data");
        }
    }

    /**
     * Changes only `zone_id`, which coupon lookups and filtered queries use; `zone_code` stays as
     * it was, so the next zone tone is still compared against the old code.
     */
    public void setZoneId(String ZONE_ID) {
        commonUtil.putSharedData("zone_id", ZONE_ID);
    }

    /**
     * A zone code looks up its zone row and reports 201. Any other code needs a stored `zone_id`
     * and queries coupons for that tone in the zone. The first row's type picks 202 for CAMPAIGN,
     * 203 for CONTEST and 200 otherwise, and every type except CAMPAIGN also marks the tone's
     * coupons as seen. An empty result is still delivered with code 0. Without a zone id, nothing
     * is delivered.
     */
    private void getDecodedDataFromDb(String decoded, boolean isZone, TransferDataCallBack dataCallBack) throws IOException, JSONException {
        JSONObject jsonObject = null;
        int Code = 0;
        Object object;
        String zone_id = commonUtil.getSharedData("zone_id");
        if (isZone) {
            jsonObject = dbOperations.getDBJSON("get_zone_by_code", new String[]{decoded}, null);
            Code = 201;
        } else {
            if (zone_id != null) {
                jsonObject = dbOperations.getDBJSON("get_coupon_via_tone", new String[]{"0", decoded}, zone_id);
                if (jsonObject.getJSONArray("data").length() > 0) {
                    String Type = jsonObject.getJSONArray("data").getJSONObject(0).getString("type");
                    if (Type.equals("CAMPAIGN")) {
                        Code = 202;
                    } else if (Type.equals("CONTEST")) {
                        Code = 203;
                        seen_Unseen(decoded, null);
                    } else {
                        Code = 200;
                        seen_Unseen(decoded, null);
                    }
                }
            }
        }
        if (jsonObject != null) {
            // The result's `table_name` chooses which model class `jsonToModel` builds from the
            // rows.
            object = dbOperations.jsonToModel(jsonObject.getString("table_name"), jsonObject.getJSONArray("data"));
            sendCallbackOnMainthread("onDataReceived", Code, object, dataCallBack);
        }
    }

    /**
     * Runs one of three modes on a new thread. "SYNC" uploads the sync table through a fresh
     * `serverRequests` created with debug on. "save_sync" inserts `object`, which must be a
     * `JSONObject`. Any other event is a filtered query whose result, null on failure, goes back
     * through "check_method".
     */
    public void getFilteredData(final String REQ_EVENT, final Object object, final TransferDataCallBack dataCallBack) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Object obj = null;
                if (REQ_EVENT.equals("SYNC")) {
                    try {
                        JSONObject syncData = dbOperations.getDBJSON("get_sync_data", null, null);
                        JSONObject syncDataServer = new JSONObject().put("sync", syncData.getJSONArray("data"));
                        new serverRequests(context, dbOperations, true).syncDataToServer(commonUtil.getSharedData("sdk_token"), syncDataServer);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else if (REQ_EVENT.equals("save_sync")) {
                    JSONArray jsonArray = new JSONArray().put((JSONObject) object);
                    try {
                        dbOperations.insertDbFunc("save_sync_data", jsonArray);
                    } catch (JSONException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    String[] Filter;
                    // Each call keeps its own zone filter, so concurrent calls do not share it.
                    String zone_id = commonUtil.getSharedData("zone_id");
                    if (zone_id == null) {
                        // When no zone is stored, this fixed zone id is used as the query filter.
                        zone_id = "8cd0d099-94b3-4b6e-2040-5e86cd442092";
                    }
                    int Code = Constants.RES_CODE_SUCCESS;
                    // These four events ignore the zone and filter on the single value "1".
                    if (REQ_EVENT.equals("get_fav") || REQ_EVENT.equals("get_seen") || REQ_EVENT.equals("get_used") || REQ_EVENT.equals("get_coupon_via_action")) {
                        Filter = new String[]{"1"};
                        zone_id = null;
                    } else {
                        try {
                            // A null `object` makes `toString` throw `NullPointerException`, which
                            // leads to the empty filter array below.
                            Filter = new String[]{object.toString()};
                        } catch (Exception ignored) {
                            Filter = new String[]{};
                        }
                    }
                    try {
                        log.d(TAG, "Req Event => " + REQ_EVENT);
                        log.d(TAG, "Req Event => " + Arrays.toString(Filter));
                        log.d(TAG, "Req Event => " + zone_id);
                        obj = dbOperations.getDbFunc(REQ_EVENT, Filter, zone_id);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Code = 501;
                    }
                    sendCallbackOnMainthread("check_method", Code, obj, dataCallBack);
                    Custom = null;
                }
            }
        });
        thread.start();
    }

    /**
     * Wraps the object in a one-element array and applies the update on a new thread. The method
     * returns before the update finishes, and any failure is only printed.
     */
    public void updateRequest(final String ReqEvent, final JSONObject jsonObject) {
        new Thread(new Runnable() {
            public void run() {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                try {
                    dbOperations.updateDbFunc(ReqEvent, jsonArray);
                } catch (IOException | JSONException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds one update row from the action name and value. For example, ("is_fav", 1, "abc")
     * gives {"id":"abc","is_fav":1}. The row is applied to the local coupon table on the calling
     * thread. Only "is_fav" is also sent to the server. Success with `true` is reported only after
     * all steps succeed; an exception means no callback.
     */
    public void updateCouponAction(String actionName, int actionValue, String idValue, TransferDataCallBack dataCallBack) {
        log.d(TAG, actionName);
        log.d(TAG, String.valueOf(actionValue));
        log.d(TAG, idValue);
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("id", idValue);
            jsonObject.put(actionName, actionValue);
            jsonArray.put(jsonObject);
            dbOperations.updateDbFunc("updated_delete_coupon", jsonArray);
            String SDKToken = commonUtil.getSharedData("sdk_token");
            log.d(TAG, "SDK Token => " + (SDKToken != null ? "present" : "null"));
            log.d(TAG, "Data Token => " + jsonObject.toString());
            if (actionName.equals("is_fav")) {
                new serverRequests(context, dbOperations, DEBUG).sendDataToServer(commonUtil.getSharedData("sdk_token"), jsonObject);
            }
            sendCallbackOnMainthread("isCouponActionSuccess", 0, true, dataCallBack);
        } catch (JSONException | IllegalAccessException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * When no identification is running, the null dereference throws and is ignored, so the call
     * only logs.
     */
    public void stopRecording() {
        log.d(TAG, "STOPPING RECORDING : ");
        try {
            identifyToneClass.stopRecorderAndTask();
            identifyToneClass = null;
        } catch (Exception ignored) { }
    }

    /**
     * Closes the adapter opened in `startDatabase`; database calls after this go through a closed
     * adapter.
     */
    public void closeDbConnection() {
        if (adapter != null) {
            adapter.close();
        }
    }

    /**
     * Runs on the `Timer` thread. It uploads analytics only when the device is online, but it
     * always clears the flag and reschedules, so offline periods skip an upload without ending the
     * cycle.
     */
    private class RemindTask extends TimerTask {
        public void run() {
            log.d(TAG, "Scheduler Running => ");
            boolean connStatus = SDK_helper.isInternetConnectivityAvailable(context);
            if (connStatus)
                syncTrilllyticsData();
            isCounterRunning = false;
            checkCounter();
        }
    }
}
