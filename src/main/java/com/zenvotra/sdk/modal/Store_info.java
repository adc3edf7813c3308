/*
 * Holds store records parsed with Gson from the payload array of a JSON response. The JSONObject
 * constructor turns the object into text, lets Gson build a temporary Store_info and keeps its
 * payload; other top-level keys are ignored and a missing payload leaves the list null. Each
 * Store_infoItem ties a store to its zone id and floor level along with a display name, location
 * text and image.
 */
package com.zenvotra.sdk.modal;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Store_info implements Serializable {

    /**
     * Null until filled by the JSON constructor; the no-argument constructor leaves it unset.
     */
    private ArrayList<Store_infoItem> payload;

    public Store_info(JSONObject jsonObject) {

        payload = new Gson().fromJson(jsonObject.toString(), Store_info.class).getPayload();
    }

    public Store_info() {

    }

    public ArrayList<Store_infoItem> getPayload() {
        return payload;
    }

    /**
     * Field names are the JSON keys Gson matches: zone_id, store_id, store_name, store_location,
     * store_image and floor_level.
     */
    public static class Store_infoItem implements Serializable {

        private String zone_id;
        private String store_id;
        private String store_name;
        private String store_location;
        private String store_image;
        /**
         * An int read from floor_level; it is 0 when the key is absent, the same as an explicit 0.
         */
        private int floor_level;

        public Store_infoItem() {

        }

        /**
         * Sets every field in the order zone, store id, name, location, image, floor level.
         */
        public Store_infoItem(String zone_id, String store_id, String store_name, String store_location, String store_image, int floor_level) {

            this.zone_id = zone_id;
            this.store_id = store_id;
            this.store_name = store_name;
            this.store_location = store_location;
            this.store_image = store_image;
            this.floor_level = floor_level;
        }

        /**
         * @return The zone_id
         */
        public String getZone_id() {
            return zone_id;
        }

        /**
         * @return The store_id
         */
        public String getStore_id() {
            return store_id;
        }

        /**
         * @return The store_name
         */
        public String getStore_name() {
            return store_name;
        }

        /**
         * @return The store_location
         */
        public String getStore_location() {
            return store_location;
        }

        /**
         * @return The store_image
         */
        public String getStore_image() {
            return store_image;
        }

        public int getFloor_level() {
            return floor_level;
        }

        /**
         * @param zone_id The zone_id
         */
        public void setZone_id(String zone_id) {
            this.zone_id = zone_id;
        }

        /**
         * @param store_id The store_id
         */
        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        /**
         * @param store_name The store_name
         */
        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        /**
         * @param store_location The store_location
         */
        public void setStore_location(String store_location) {
            this.store_location = store_location;
        }

        public void setStore_image(String store_image) {
            this.store_image = store_image;
        }

        public void setFloor_level(int floor_level) {
            this.floor_level = floor_level;
        }
    }
}
