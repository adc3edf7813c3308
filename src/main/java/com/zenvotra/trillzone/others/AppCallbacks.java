/*
 * Callback base with empty default bodies, so a caller overrides only the events it handles;
 * ApiRequestClass and LocationUpdater call workStatus, onVolleySuccess and onVolleyError.
 */
package com.zenvotra.trillzone.others;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AppCallbacks {
    public void workStatus(int resultcode){}

    public void onSdkDataReceived(Object object){}

    public void onVolleySuccess(JSONObject response){}

    public void onVolleyError(VolleyError error){}

    public void itemSelected(String reqEvent, int position){}
    public void deleteCouponData(ArrayList<String> deleteData){}
}
