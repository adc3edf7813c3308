/*
 * Sends one JSON request per instance with Volley and reports the outcome to an httpCallbacks
 * object. The constructor picks the development or production base URL from a stored DEBUG value,
 * which also turns logging on, then starts a new thread that runs requests(). requests() builds a
 * JsonObjectRequest with JSON headers and an optional token header, sets the retry policy and
 * queues it; Volley then calls onReqSuccess with the response body or onReqError with a fixed
 * message.
 */
package com.zenvotra.sdk.httprequests;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenvotra.sdk.CommonUtil;
import com.zenvotra.sdk.helpers_constants.Logger;
import com.zenvotra.sdk.helpers_constants.URLs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class makeHttpsRequests {

    private final String REQ_URL;
    private final int REQ_METHOD;
    private final JSONObject reqJsonObject;
    private final httpCallbacks httpCallbacks;

    private final Context context;

    private final String SDK_Token;

    private final Logger log;

    public makeHttpsRequests(int requests_methods, String url, JSONObject reqJsonObject, Context context, httpCallbacks httpCallbacks, String SDK_Token)
    {
        this.REQ_METHOD = requests_methods;
        this.reqJsonObject = reqJsonObject;
        this.httpCallbacks = httpCallbacks;
        this.context = context;
        this.SDK_Token = SDK_Token;

        CommonUtil util = new CommonUtil(context);

        // A non-null DEBUG value, whatever its content, selects the development base URL and
        // enables logging; null selects production with logging off.
        String DEBUG = util.getSharedDataCus("DEBUG");

        if(DEBUG!=null)
        {
            this.REQ_URL = URLs.BASEURL_DEVELOPEMENT + url;

            log = new Logger(true);
        }
        else
        {
            this.REQ_URL = URLs.BASEURL_PRODUCTION + url;

            log = new Logger(false);
        }

        // The request is built on a thread started here, so the constructor returns before the
        // request is queued.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                requests();
            }
        });

        t.start();
    }

    public void requests()
    {
        // Creates a new request queue on every call, using the application context.
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());

        log.d("Make HTTP Req", REQ_URL + " REQ_METHOD " + REQ_METHOD);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(REQ_METHOD, REQ_URL, reqJsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    log.d("Make HTTP Req", response.toString());

                    // Exceptions thrown by the success callback are printed and not passed on, so
                    // onReqError is not called for them.
                    httpCallbacks.onReqSuccess(response);

                } catch (JSONException | IllegalAccessException | IOException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                log.d("Make HTTP Req", "Volley Error");

                JSONObject errorObject;

                try {

                    errorObject = new JSONObject();

                    // The error object always carries this same message; details of the
                    // VolleyError are not passed to the callback.
                    errorObject.put("message", "Unable to get message");

                    httpCallbacks.onReqError(errorObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            /**
             * Passing some request headers, including the SDK token when present
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=utf-8");

                if(SDK_Token!=null) {
                    headers.put("usertoken", SDK_Token);
                }

                return headers;
            }
        };

        // Uses a 100000 ms timeout, zero retries and a backoff multiplier of 1.0, so each request
        // is tried once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                0,
                1.0f));

        queue.add(jsonObjReq);
    }

}
