/*
 * Holds zone records parsed with Gson from the payload array of a JSON response. The JSONObject
 * constructor turns the object into text, lets Gson build a temporary Zone_info and keeps its
 * payload list, so other top-level keys are ignored and a missing payload leaves the list null.
 * Each Zone_infoItem carries an int zone code, a name, image, description and coordinates, with
 * zone_coupons and zone_json kept as strings.
 */
package com.zenvotra.sdk.modal;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Zone_info implements Serializable {

    private ArrayList<Zone_infoItem> payload;

    public Zone_info(JSONObject jsonObject) {

        payload = new Gson().fromJson(jsonObject.toString(), Zone_info.class).getPayload();
    }

    public Zone_info() {

    }

    public ArrayList<Zone_infoItem> getPayload() {
        return payload;
    }

    public static class Zone_infoItem implements Serializable {

        private String zone_id;
        /**
         * An int, so Gson expects a number here and leaves 0 when the key is absent.
         */
        private int zone_code;
        private String zone_name;
        /**
         * The JSON key for the image is zone_img, the field name, while the constructor parameter
         * and accessors use zone_image.
         */
        private String zone_img;
        private String descp;
        /**
         * zone_coupons and zone_json are kept as strings; nothing in this class parses them.
         */
        private String zone_coupons;
        /**
         * Coordinates are strings, so no numeric conversion or range check happens here.
         */
        private String latitude;
        private String longitude;
        private String zone_json;


        /**
         * Takes the image as zone_image and stores it in zone_img.
         */
        public Zone_infoItem(String zone_id, int zone_code, String zone_name, String zone_image, String descp,
                             String zone_coupons, String latitude, String longitude, String zone_json) {
            this.zone_id = zone_id;
            this.zone_code = zone_code;
            this.zone_name = zone_name;
            this.zone_img = zone_image;
            this.descp = descp;
            this.zone_coupons = zone_coupons;
            this.latitude = latitude;
            this.longitude = longitude;
            this.zone_json = zone_json;
        }

        /**
         * Empty constructor for Gson and for callers that fill the item through setters.
         */
        public Zone_infoItem() {

        }

        /**
         * @return The zone_id
         */
        public String getZone_id() {
            return zone_id;
        }

        /**
         * @return The zone_code
         */
        public int getZone_code() {
            return zone_code;
        }

        /**
         * @return The zone_name
         */
        public String getZone_name() {
            return zone_name;
        }

        /**
         * @return The zone_image
         */
        public String getZone_image() {
            return zone_img;
        }

        /**
         * @return The zone_coupons
         */
        public String getZone_coupons() {
            return zone_coupons;
        }

        /**
         * @return The descp
         */
        public String getDescp() {
            return descp;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getZone_json() {
            return zone_json;
        }


        /**
         * @param zone_id The zone_id
         */
        public void setZone_id(String zone_id) {
            this.zone_id = zone_id;
        }

        /**
         * @param zone_code The zone_code
         */
        public void setZone_code(int zone_code) {
            this.zone_code = zone_code;
        }

        /**
         * @param zone_name The zone_name
         */
        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        /**
         * @param zone_image The zone_image
         */
        public void setZone_image(String zone_image) {
            // Writes zone_img, the field Gson uses for the image.
            this.zone_img = zone_image;
        }

        /**
         * @param descp The descp
         */
        public void setDescp(String descp) {
            this.descp = descp;
        }

        /**
         * @param zone_coupons The zone_coupons
         */
        public void setZone_coupons(String zone_coupons) {
            this.zone_coupons = zone_coupons;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setZone_json(String zone_json) {
            this.zone_json = zone_json;
        }
    }
}
