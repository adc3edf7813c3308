/*
 * Holds a list of items, each wrapping one data_object string, read with Gson from the payload
 * array of a JSON response; the constructor keeps the payload of a temporary instance and ignores
 * other keys.
 */
package com.zenvotra.sdk.modal;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Trilytics implements Serializable {

    private ArrayList<TrilyticsItem> payload;

    public Trilytics(JSONObject jsonObject) {

        payload = new Gson().fromJson(jsonObject.toString(), Trilytics.class).getPayload();
    }

    public ArrayList<TrilyticsItem> getPayload() {
        return payload;
    }

    public static class TrilyticsItem implements Serializable {

        /**
         * Gson fills this from the key data_object and expects a string value there.
         */
        private String data_object;

        public TrilyticsItem(String data_object) {
            this.data_object = data_object;
        }

        /**
         * @return The data_object
         */
        public String getData_object() {
            return data_object;
        }

        /**
         * @param data_object The data_object
         */
        public void setData_object(String data_object) {
            this.data_object = data_object;
        }

    }
}
