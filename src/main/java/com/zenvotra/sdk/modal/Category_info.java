/*
 * Parses a category response by letting Gson fill a temporary Category_info from the JSON text and
 * keeping only its payload list. Gson uses the no-argument constructor for that inner parse.
 */
package com.zenvotra.sdk.modal;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Category list parsed from the "payload" array of a response.
 */
public class Category_info implements Serializable {

    private ArrayList<Category_infoItem> payload;

    public Category_info(JSONObject jsonObject) {
        // If the JSON has no payload key, payload stays null.
        payload = new Gson().fromJson(jsonObject.toString(), Category_info.class).getPayload();
    }

    public Category_info() {

    }

    public ArrayList<Category_infoItem> getPayload() {
        return payload;
    }

    /**
     * A single category. Field names are the JSON keys.
     */
    public static class Category_infoItem implements Serializable {

        private String category_id;
        private String category_name;
        private String category_image;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_image() {
            return category_image;
        }
    }
}
