/*
 * Groups small utilities: a network check, reading a JSON asset, flattening coupons into coupon,
 * zone and category rows, and building a uniform response envelope. Only readFromFile uses the
 * stored context; the connectivity check uses the context passed to it.
 */
package com.zenvotra.sdk.helpers_constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {

    private final Context context;

    public SDKHelper(Context mContext) {

        this.context = mContext;
    }

    /**
     * Returns false only when a context is given and the system reports no active network; a null
     * context yields true.
     */
    public boolean isInternetConnectivityAvailable(Context context) {
        // Without a context the connection is assumed to be available
        boolean isAvailable = true;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo =  connectivityManager.getActiveNetworkInfo();

            if(activeNetworkInfo==null)
                isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Reads an app asset into a buffer sized by the stream's available count, decodes it as UTF-8
     * and parses it as a JSON object; a missing file throws IOException and malformed text throws
     * JSONException.
     */
    public JSONObject readFromFile(String FilePath) throws IOException, JSONException {

        InputStream is = context.getAssets().open(FilePath);

        int size = is.available();

        byte[] buffer = new byte[size];

        is.read(buffer);

        is.close();

        String json = new String(buffer, "UTF-8");

        return new JSONObject(json);
    }

    /**
     * Makes one row per category of each coupon, holding category_id, zone_id and coupon_id. For
     * example a coupon with id c1, zone z1 and categories [a, b] yields rows (a, z1, c1) and (b,
     * z1, c1). An empty category array adds nothing, and a coupon missing category, zone_id or id
     * throws JSONException.
     */
    public JSONArray createMapping(JSONArray coupons) throws JSONException {

        JSONArray coupon_zone_category = new JSONArray();

        for (int i = 0; i < coupons.length(); i++) {

            JSONObject selectedCoupon = coupons.getJSONObject(i);

            JSONArray selectedCategory = selectedCoupon.getJSONArray("category");

            String selectedZoneId = selectedCoupon.getString("zone_id");

            String selectedCouponId = selectedCoupon.getString("id");

            for (int j = 0; j < selectedCategory.length(); j++) {

                JSONObject jObject = new JSONObject();
                jObject.put("category_id", selectedCategory.getString(j));
                jObject.put("zone_id", selectedZoneId);
                jObject.put("coupon_id", selectedCouponId);

                coupon_zone_category.put(jObject);

            }
        }

        return coupon_zone_category;
    }

    /**
     * Builds an envelope with the keys success, code, message and payload; a put failure is
     * printed and the partly filled object is still returned.
     */
    public JSONObject customResponse(String Message, int code, boolean success, JSONArray payload) {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("success", success);
            jsonObject.put("code", code);
            jsonObject.put("message", Message);
            jsonObject.put("payload", payload);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

}
