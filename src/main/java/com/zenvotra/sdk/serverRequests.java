/*
 * Runs the SDK's HTTPS exchanges through makeHttpsRequests, each with an anonymous callback that
 * acts on the JSON reply. verifyToken first empties six local tables and posts the key and device
 * details. It then saves the returned sdk_token and next_check through CommonUtil and chains into
 * getStores. There, SyncDB merges the store reply with the database payload on a background thread
 * before worksStatus reports success. getDataFromServer issues one GET per notification name and
 * sends an acknowledgement from the last one's callback; the other methods upload data and, on
 * success, clear a table or set a flag.
 */
package com.zenvotra.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zenvotra.sdk.database.databaseOperations;
import com.zenvotra.sdk.helpers_constants.Logger;
import com.zenvotra.sdk.httprequests.httpCallbacks;
import com.zenvotra.sdk.httprequests.makeHttpsRequests;
import com.zenvotra.sdk.others.SdkInternalCallbacks;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import static com.zenvotra.sdk.Constant.SdkConstants.RESPONSE_TOKEN_VALID;
import static com.zenvotra.sdk.Constant.SdkConstants.RESPONSE_VOLLEY_NOT_FOUND;
import static com.zenvotra.sdk.Constant.SdkConstants.TABLE_NAME_CATEGORY;
import static com.zenvotra.sdk.Constant.SdkConstants.TABLE_NAME_COUPON;
import static com.zenvotra.sdk.Constant.SdkConstants.TABLE_NAME_COUPON_CATEGORY;
import static com.zenvotra.sdk.Constant.SdkConstants.TABLE_NAME_STORE;
import static com.zenvotra.sdk.Constant.SdkConstants.TABLE_NAME_SYNC;
import static com.zenvotra.sdk.Constant.SdkConstants.TABLE_NAME_ZONE;
import static com.zenvotra.sdk.Constant.SdkConstants.TABLE_NAME_ZONE_MAP;
import static com.zenvotra.sdk.helpers_constants.URLs.ACK;
import static com.zenvotra.sdk.helpers_constants.URLs.CALIBRATION_URL;
import static com.zenvotra.sdk.helpers_constants.URLs.COUPOUN_URL;
import static com.zenvotra.sdk.helpers_constants.URLs.GET_ALL_INFO_URL;
import static com.zenvotra.sdk.helpers_constants.URLs.STORES_URL;
import static com.zenvotra.sdk.helpers_constants.URLs.SYNC_URL;
import static com.zenvotra.sdk.helpers_constants.URLs.VERIFY_SDK;
import static com.zenvotra.sdk.helpers_constants.URLs.reqMethodGet;
import static com.zenvotra.sdk.helpers_constants.URLs.reqMethodPost;
import static com.zenvotra.sdk.helpers_constants.URLs.reqMethodPut;

public class serverRequests {
    private static final String TAG="SERVER_REQUESTS";
    private final Context context;
    private databaseOperations dbOperations;
    private CommonUtil commonUtil;
    /**
     * Every request method reassigns this field, so it only references the most recently created
     * request; nothing here reads it back.
     */
    private makeHttpsRequests makeServerReq;
    private final Logger log;

    public serverRequests(Context context,databaseOperations dbOperations,boolean Debug)
    {
        this.context=context;
        this.dbOperations=dbOperations;
        commonUtil=new CommonUtil(context);
        log=new Logger(Debug);
    }

    /**
     * Returns true as soon as the request is created, not when the key is verified. The real
     * outcome arrives later through sdkInternalCallbacks.worksStatus.
     */
    boolean verifyToken(String SDK_KEY, final SdkInternalCallbacks sdkInternalCallbacks)
    {

        final String device_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        JSONObject reqJsonObject = new JSONObject();

        log.d(TAG,"Clearing DB if present");
        // All six deletes share one try, so if one throws, the rest are skipped and the exception
        // is swallowed; verification then goes ahead with whatever data remains.
        try {
        dbOperations.deleteALLData(TABLE_NAME_COUPON);
        dbOperations.deleteALLData(TABLE_NAME_STORE);
        dbOperations.deleteALLData(TABLE_NAME_ZONE);
        dbOperations.deleteALLData(TABLE_NAME_ZONE_MAP);
        dbOperations.deleteALLData(TABLE_NAME_CATEGORY);
        dbOperations.deleteALLData(TABLE_NAME_COUPON_CATEGORY);
        }
        catch (Exception e)
        {

        }
        log.d(TAG,"Verifying token from server");

        // A JSONException here is only printed, so the request still goes out with the fields that
        // were added before it.
        try {
                reqJsonObject.put("sdk_key",SDK_KEY);
                reqJsonObject.put("package_name",context.getPackageName());
                reqJsonObject.put("device_id",device_id);
                reqJsonObject.put("device_modal",Build.MODEL+" "+Build.MANUFACTURER);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token argument is null because no sdk_token exists until this reply supplies one.
        makeServerReq=new makeHttpsRequests(reqMethodPost,VERIFY_SDK,reqJsonObject,context,new httpCallbacks(){

            @Override
            public void onReqSuccess(JSONObject jsonObject) throws JSONException, IllegalAccessException, IOException {

                // The reply must contain payload.database and payload.sdk_data. If either is
                // missing, getJSONObject throws out of this callback, and neither the token save
                // nor getStores happens.
                JSONObject payload_get_all_info=jsonObject.getJSONObject("payload").getJSONObject("database");
                JSONObject sdk_data=jsonObject.getJSONObject("payload").getJSONObject("sdk_data");
                // Token and next check are stored before the store fetch starts, so they persist
                // even if getStores later fails.
                commonUtil.putSharedData("sdk_token",sdk_data.getString("sdk_token"));
                commonUtil.putSharedData("next_check",sdk_data.getString("next"));
                 // The database payload is carried along unsynced so that SyncDB can apply it
                 // together with the store payload in one call.
                 getStores(payload_get_all_info,sdkInternalCallbacks,sdk_data.getString("sdk_token"));

            }

            @Override
            public void onReqError(JSONObject errorMessage) throws JSONException {
                System.out.println("Volley Error "+errorMessage.getString("message"));
                sdkInternalCallbacks.worksStatus(RESPONSE_VOLLEY_NOT_FOUND);

            }
        },null);
        return true;
    }

    // Currently does nothing; called after every request completes.
    private void clearObject()
    {

    }

    /**
     * Second step of verifyToken: fetches all stores with the freshly issued token and merges them
     * with the database payload from the verify reply.
     */
    private void getStores(final JSONObject payload_get_all_info, final SdkInternalCallbacks sdkInternalCallbacks, final String token)
    {
        clearObject();

        makeServerReq=new makeHttpsRequests(reqMethodGet,STORES_URL+"?all=true",null,context,new httpCallbacks(){

            @Override
            public void onReqSuccess(JSONObject jsonObject) throws JSONException, IllegalAccessException, IOException {

                JSONObject payload=jsonObject.getJSONObject("payload");
                log.d(TAG,"payload obtained from store api");
                // Database sync runs on a separate thread, then reports success
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the three checked exceptions are caught and printed, so worksStatus
                        // still reports RESPONSE_TOKEN_VALID after a failed SyncDB.
                        try {
                            dbOperations.SyncDB(payload_get_all_info,payload);
                        } catch (JSONException | IllegalAccessException | IOException e) {
                            e.printStackTrace();
                        }
                        sdkInternalCallbacks.worksStatus(RESPONSE_TOKEN_VALID);
                        clearObject();
                    }
                });

                thread.start();

            }

            @Override
            public void onReqError(JSONObject errorMessage) throws JSONException {
                System.out.println("Volley Error "+errorMessage.getString("message"));
                sdkInternalCallbacks.worksStatus(RESPONSE_VOLLEY_NOT_FOUND);
                clearObject();
            }
        },token);

    }



    /**
     * Sends one GET per entry: get_all_info and any unrecognised name go to GET_ALL_INFO_URL, and
     * store_all_info goes to STORES_URL. For example, [get_all_info, store_all_info] issues two
     * requests, synced as the database payload and the store payload respectively. An empty list
     * sends nothing, not even the acknowledgement.
     */
    public void getDataFromServer(final ArrayList<String> notificationList, final String SDK_Token)
    {
        for(int i=0;i<notificationList.size();i++)
        {

            String url;

            if(notificationList.get(i).equals("get_all_info"))
            {
                url=GET_ALL_INFO_URL;
            }
            else if(notificationList.get(i).equals("store_all_info"))
            {
                url=STORES_URL;
            }
            else
            {
                url=GET_ALL_INFO_URL;
            }
            // Copied into finals so that each anonymous callback keeps its own URL and index after
            // the loop moves on.
            final String requestedUrl=url;
            final int position=i;

            makeServerReq=new makeHttpsRequests(reqMethodGet,url,null,context,new httpCallbacks(){

                @Override
                public void onReqSuccess(JSONObject jsonObject) throws JSONException, IllegalAccessException, IOException {

                    log.d(TAG,"URL => "+requestedUrl);
                    log.d(TAG,"DATA => "+jsonObject.toString());
                    // The branch follows the URL, not the name, so an unrecognised name is synced
                    // as the database payload.
                    if(requestedUrl.equals(GET_ALL_INFO_URL)) {
                        dbOperations.SyncDB(jsonObject.getJSONObject("payload"),null);
                    }
                    else {
                        dbOperations.SyncDB(null,jsonObject.getJSONObject("payload"));
                    }
                    clearObject();

                    // The acknowledgement depends only on the last index succeeding. With three
                    // names it fires from the callback for position 2, whether or not positions 0
                    // and 1 have finished or failed, and never if position 2 fails.
                    if(position==notificationList.size()-1)
                    {
                        sendAck(SDK_Token);
                    }


                }

                @Override
                public void onReqError(JSONObject errorMessage) throws JSONException {

                    log.d(requestedUrl,"Volley Error"+errorMessage.getString("message"));
                    clearObject();

                }
            },SDK_Token);

        }



    }

    private void sendAck(String SDK_Token)
    {
        makeServerReq=new makeHttpsRequests(reqMethodGet,ACK+"?all=true",null,context,new httpCallbacks(){

            @Override
            public void onReqSuccess(JSONObject jsonObject) throws JSONException, IllegalAccessException, IOException {

                clearObject();
            }

            @Override
            public void onReqError(JSONObject errorMessage) throws JSONException {
                clearObject();

            }
        },SDK_Token);
    }

    /**
     * Uploads data with PUT to COUPOUN_URL; the reply is ignored, so the caller gets no sign of
     * failure.
     */
    public void sendDataToServer(String SDK_Token,JSONObject data)
    {
        makeServerReq=new makeHttpsRequests(reqMethodPut,COUPOUN_URL,data,context,new httpCallbacks(){

            @Override
            public void onReqSuccess(JSONObject jsonObject) throws JSONException, IllegalAccessException, IOException {
                clearObject();
            }

            @Override
            public void onReqError(JSONObject errorMessage) throws JSONException {
                clearObject();
            }
        },SDK_Token);

    }

    public void syncDataToServer(String SDK_Token,JSONObject data)
    {
        makeServerReq=new makeHttpsRequests(reqMethodPost,SYNC_URL,data,context,new httpCallbacks(){

            @Override
            public void onReqSuccess(JSONObject jsonObject) throws JSONException, IllegalAccessException, IOException {
                // Local sync rows are dropped only after the server accepts them; on error they
                // stay in place.
                dbOperations.deleteALLData(TABLE_NAME_SYNC);
                clearObject();
            }

            @Override
            public void onReqError(JSONObject errorMessage) throws JSONException {
                clearObject();
            }
        },SDK_Token);
    }

    /**
     * Calibration upload to CALIBRATION_URL. ADDCALIBRATION only serves as a null check that
     * decides whether is_calibrated_synced is set to 1 on success.
     */
    public void syncDataToServer(String SDK_Token,JSONObject data,final String ADDCALIBRATION)
    {
        makeServerReq=new makeHttpsRequests(reqMethodPost,CALIBRATION_URL,data,context,new httpCallbacks(){

            @Override
            public void onReqSuccess(JSONObject jsonObject) throws JSONException, IllegalAccessException, IOException {
                if(ADDCALIBRATION!=null) {
                    commonUtil.putSharedData("is_calibrated_synced", "1");
                }
            }

            @Override
            public void onReqError(JSONObject errorMessage) throws JSONException {
                clearObject();
            }
        },SDK_Token);
    }

    /**
     * General upload to any URL. A null tableName means nothing is deleted after success;
     * otherwise that whole table is emptied.
     */
    public void syncDataToServer(String SDK_Token,JSONObject data,String URL,final String tableName)
    {
        makeServerReq=new makeHttpsRequests(reqMethodPost,URL,data,context,new httpCallbacks(){

            @Override
            public void onReqSuccess(JSONObject jsonObject) throws JSONException, IllegalAccessException, IOException {
                clearObject();
                if(tableName!=null) {
                    dbOperations.deleteALLData(tableName);
                }
            }

            @Override
            public void onReqError(JSONObject errorMessage) throws JSONException {
                clearObject();
            }
        },SDK_Token);
    }

    /**
     * Passes the reply's payload object to dataObjectReceived on success and null on error, so the
     * callback must treat null as failure. A reply without a payload throws before the callback is
     * reached.
     */
    public void getCorrConfigration(String SDK_Token,String URL,final SdkInternalCallbacks sdkInternalCallbacks)
    {
        makeServerReq=new makeHttpsRequests(reqMethodGet,URL,null,context,new httpCallbacks(){

            @Override
            public void onReqSuccess(JSONObject jsonObject) throws JSONException, IllegalAccessException, IOException {
                clearObject();
                sdkInternalCallbacks.dataObjectReceived(jsonObject.getJSONObject("payload"));
            }

            @Override
            public void onReqError(JSONObject errorMessage) throws JSONException {
                clearObject();
                sdkInternalCallbacks.dataObjectReceived(null);
            }
        },SDK_Token);
    }
}
