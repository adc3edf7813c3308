/*
 * Keeps the server's copy of this device's messaging token current. When Firebase issues a new
 * token, onTokenRefresh saves it in shared data and sets IS_FCM_SAVED to "no". It calls
 * uploadTokenToServer only when the token is non-null and an AUTH_TOKEN is stored. The upload
 * posts the saved token as fcm_key through ApiRequestClass, and its callback logs the result code
 * and clears both commonUtil and apiRequestClass.
 */
package com.zenvotra.trillzone.service;

import android.util.Log;

import com.android.volley.Request;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyFbInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "NotifyFbIDService";
    public String refreshedToken;
    private CommonUtil commonUtil;
    private ApiRequestClass apiRequestClass;

    @Override
    public void onTokenRefresh() {
        //Get updated InstanceID token
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.i(TAG, "check refreshedToken-->" + refreshedToken);
        commonUtil = new CommonUtil(this);
        commonUtil.putSharedData("FCM_TOKEN", refreshedToken);
        commonUtil.putSharedData("IS_FCM_SAVED", "no");

        if (refreshedToken != null) {
            if (commonUtil.getSharedData("AUTH_TOKEN") != null) {
                uploadTokenToServer();
            }
        }
    }

    /**
     * Reads the token back through commonUtil, so commonUtil must already be set, as
     * onTokenRefresh does. After a response arrives, commonUtil is null again until the next
     * refresh.
     */
    public void uploadTokenToServer() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fcm_key", commonUtil.getSharedData("FCM_TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiReqModel apiReqModel = new ApiReqModel("register_fcm_token", Constants.API_SAVE_FCM_TOKEN, Request.Method.POST, null, jsonObject, new AppCallbacks() {
            @Override
            public void workStatus(int resCode) {
                super.workStatus(resCode);
                Log.i(TAG, "FCM TOKEN RESPONSE RETURNED---->" + resCode);
                commonUtil = null;
                if (apiRequestClass != null) {
                    apiRequestClass.cancelLoadInBackground();
                    apiRequestClass = null;
                }
            }
        });

        apiRequestClass = new ApiRequestClass(this, apiReqModel);
        apiRequestClass.loadInBackground();
    }
}
