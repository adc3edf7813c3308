/*
 * Holds coupon action records parsed with Gson from the payload array of a JSON response. Each
 * Sync_dataItem names a coupon id, an action type, an int action value and a timestamp string, all
 * stored as sent.
 */
package com.zenvotra.sdk.modal;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Sync_data implements Serializable {
    private ArrayList<Sync_dataItem> payload;

    public Sync_data(JSONObject jsonObject) {

        // Gson parses the object's text into a temporary Sync_data and its payload is kept; a
        // response without payload leaves the list null.
        payload = new Gson().fromJson(jsonObject.toString(), Sync_data.class).getPayload();
    }

    public Sync_data() {

    }

    public ArrayList<Sync_dataItem> getPayload() {
        return payload;
    }

    public static class Sync_dataItem implements Serializable {

        private String coupon_id;
        private String action_type;
        /**
         * For example {"coupon_id":"5","action_type":"a","action_value":1} gives an item whose
         * timestamp is null because that key is missing; a missing action_value would give 0.
         */
        private int action_value;
        /**
         * Stored as the raw string from JSON; no parsing or time-zone handling happens here.
         */
        private String timestamp;

        public Sync_dataItem(String coupon_id, String action_type, int action_value, String timestamp) {
            this.coupon_id = coupon_id;
            this.action_type = action_type;
            this.action_value = action_value;
            this.timestamp = timestamp;
        }

        public Sync_dataItem() {

        }

        /**
         * @return The coupon_id
         */
        public String getCoupon_id() {
            return coupon_id;
        }

        /**
         * @return The action_type
         */
        public String getAction_type() {
            return action_type;
        }

        /**
         * @return The action_value
         */
        public int getAction_value() {
            return action_value;
        }

        /**
         * @return The timestamp
         */
        public String getTimestamp() {
            return timestamp;
        }

        /**
         * @param coupon_id The coupon_id
         */
        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        /**
         * @param action_type The action_type
         */
        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }

        /**
         * @param action_value The action_value
         */
        public void setAction_value(int action_value) {
            this.action_value = action_value;
        }

        /**
         * @param timestamp The timestamp
         */
        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
