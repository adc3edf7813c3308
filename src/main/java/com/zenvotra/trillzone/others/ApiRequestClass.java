/*
 * Runs one HTTP request, described by an ApiReqModel, as a support-library loader. The constructor
 * copies the model's URL, method, body and callbacks into fields. loadInBackground reads the
 * stored auth token and calls makeServerReq, which either reports that there is no connectivity
 * straight away or enqueues a Volley JsonObjectRequest on the shared AppController queue. Outcomes
 * go only to the model's AppCallbacks, never through the loader's return value. Each outcome path
 * clears commonUtil and the request reference, so one instance serves one request.
 */
package com.zenvotra.trillzone.others;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequestClass extends AsyncTaskLoader {
    private static final String TAG = "ApiRequestClass";
    private Context context;
    private JsonObjectRequest jsonObjectRequest;
    private ApiReqModel apiReqModel;
    private CommonUtil commonUtil;
    private String REQ_EVENT, REQ_URL;
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_VALUE = "application/json";
    private JSONObject reqDataObject;
    private static final String HEADER_TOKEN = "usertoken";
    private String ACCESS_TOKEN;
    private int REQ_METHOD;
    private AppCallbacks appCallbacks;

    private Object object;

    /**
     * CommonUtil is built here because loadInBackground needs it to read the token; the model must
     * not be null.
     */
    public ApiRequestClass(Context context, ApiReqModel apiReqModel) {
        super(context);
        this.context = context;
        this.apiReqModel = apiReqModel;
        Log.i(TAG, "API REQ CONSTRUCTOR===>" + REQ_EVENT);
        commonUtil = new CommonUtil(this.context);
        this.object = apiReqModel.getObject();
        this.REQ_URL = apiReqModel.getReq_url();
        this.REQ_EVENT = apiReqModel.getReq_event();
        this.reqDataObject = apiReqModel.getJsonObject();
        this.REQ_METHOD = apiReqModel.getMethod_type();
        this.appCallbacks = apiReqModel.getAppCallbacks();
    }

    /**
     * Always returns null, because the request is only enqueued here and the server reply arrives
     * later through appCallbacks. The token is read at load time, not at construction.
     */
    @Nullable
    @Override
    public Object loadInBackground() {
        ACCESS_TOKEN = commonUtil.getSharedData("AUTH_TOKEN");
        makeServerReq();
        return null;
    }

    private void makeServerReq(){

        Log.i(TAG, "FINAL POST JSON=====>" + REQ_METHOD + "\n" + REQ_URL + "\n" + reqDataObject.toString());
        // Without connectivity no request is built, and only workStatus(RES_INTERNET_NOT_PRESENT)
        // is sent, with no onVolleyError.
        if(CommonUtil.isInternetConnectivityAvailable(context))
        {
        jsonObjectRequest = new JsonObjectRequest(REQ_METHOD, REQ_URL, reqDataObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "RESPONSE FROM SERVER======>" + response.toString());
                returnDataSuccessToMethod(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "ON ERR RES : " + error.getLocalizedMessage() + " : " + error.getMessage());
                error.printStackTrace();
                returnDataFailureToMethod(Constants.RES_NETWORK_API_ERROR, error);

            }
        }){
                  // Every attempt sends a JSON content type and the stored token under the
                  // usertoken header.
                  @Override
                   public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                      headers.put(CONTENT_TYPE, CONTENT_VALUE);
                       headers.put(HEADER_TOKEN, ACCESS_TOKEN);
                        return headers;
                    }
                };

                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
                // Volley's DefaultRetryPolicy here means a 3000 ms first timeout, one retry and a
                // backoff of 1.0, so the retry waits 3000 + 3000 × 1.0 = 6000 ms.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
    } else {
            returnCallbacks(Constants.RES_INTERNET_NOT_PRESENT);
    }
    }
    /**
     * Success reports only onVolleySuccess; workStatus is not called on this path.
     */
    private void returnDataSuccessToMethod(JSONObject response) {

        commonUtil = null;
        jsonObjectRequest = null;
        if (appCallbacks != null) {
            appCallbacks.onVolleySuccess(response);
        }
    }


    /**
     * On a Volley error the status code is sent first, then the VolleyError itself.
     */
    private void returnDataFailureToMethod(int RES_CODE, VolleyError errorResponse) {
        commonUtil = null;
        jsonObjectRequest = null;
        if (appCallbacks != null) {
            appCallbacks.workStatus(RES_CODE);
            appCallbacks.onVolleyError(errorResponse);
        }
    }

    private void returnCallbacks(int RES_CODE) {
        commonUtil = null;
        jsonObjectRequest = null;
        if (appCallbacks != null)
            appCallbacks.workStatus(RES_CODE);
    }

}
