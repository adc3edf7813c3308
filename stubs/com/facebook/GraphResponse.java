// Stand-in for the Facebook SDK's GraphResponse (not served by any registry).
package com.facebook;

import org.json.JSONObject;

/**
 * Holds no error. A failed lookup shows only as a null object, unlike the SDK's getError.
 */
public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public final JSONObject getJSONObject() {
        return jsonObject;
    }
}
