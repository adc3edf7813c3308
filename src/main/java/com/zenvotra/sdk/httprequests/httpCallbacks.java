/*
 * Callback contract for an HTTP request: onReqSuccess receives the parsed response body and
 * onReqError receives a built error object.
 */
package com.zenvotra.sdk.httprequests;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class httpCallbacks {

    public abstract void onReqSuccess(JSONObject obj) throws JSONException, IllegalAccessException, IOException;

    public abstract void onReqError(JSONObject obj) throws JSONException;

}
