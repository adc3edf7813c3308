/*
 * Holds a list of coupon records parsed from a JSON response with Gson. The JSONObject constructor
 * turns the object into text, lets Gson build a temporary Coupon_info from it and keeps that
 * instance's payload list, so only the top-level payload array is read and keys such as success or
 * message are ignored. Each array element maps onto a Coupon_infoItem field by field name. A
 * response without payload leaves the list null.
 */
package com.zenvotra.sdk.modal;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Coupon_info implements Serializable {

    /**
     * Gson fills this list from the JSON key payload; it stays null after the no-argument
     * constructor.
     */
    private ArrayList<Coupon_infoItem> payload;

    public Coupon_info(JSONObject jsonObject) {

        // For example {"success":true,"payload":[{"id":"7","tone":2}]} yields a one-item list
        // whose item has id 7, tone 2, and every other field null or 0. A payload that is not an
        // array, or a value of the wrong type, makes Gson throw.
        payload = new Gson().fromJson(jsonObject.toString(), Coupon_info.class).getPayload();
    }

    public Coupon_info() {

    }

    public ArrayList<Coupon_infoItem> getPayload() {
        return payload;
    }

    /**
     * One coupon record. Field names double as JSON keys for Gson, so the description is read from
     * descp although its accessors are getDesc and setDesc. The int flags is_shareable, is_used,
     * is_seen and is_fav and the tone default to 0 when their key is absent; strings default to
     * null.
     */
    public static class Coupon_infoItem implements Serializable {

        private String id;
        private String name;
        private String code;
        private String category;
        /**
         * Expiry is kept as the raw string from the response; no date parsing happens here.
         */
        private String expiry;

        private String brand_name;
        private String type;

        private String descp;
        private String image;

        private int is_shareable;
        private int is_used;
        private int is_seen;
        private int is_fav;
        private int tone;

        private String zone_id;
        private String store_id;

        /**
         * Takes the description as desc and stores it in descp; the parameter order differs from
         * the field order, with expiry after is_shareable and store_id last.
         */
        public Coupon_infoItem(String id, String name, String code, String desc, String image, int is_shareable,
                               String expiry, int is_fav, String category, String brand_name, String type, int is_used, int is_seen, String zone_id, int tone, String store_id) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.descp = desc;
            this.image = image;
            this.is_shareable = is_shareable;
            this.expiry = expiry;
            this.is_fav = is_fav;
            this.category = category;
            this.brand_name = brand_name;
            this.type = type;
            this.is_used = is_used;
            this.is_seen = is_seen;
            this.zone_id = zone_id;
            this.tone = tone;
            this.store_id = store_id;
        }

        /**
         * Lets Gson and callers create an empty item to be filled through setters.
         */
        public Coupon_infoItem() {

        }

        /**
         * @return The id
         */
        public String getId() {
            return id;
        }

        /**
         * @return The name
         */
        public String getName() {
            return name;
        }

        /**
         * @return The code
         */
        public String getCode() {
            return code;
        }

        /**
         * @return The desc
         */
        public String getDesc() {
            return descp;
        }

        /**
         * @return The image
         */
        public String getImage() {
            return image;
        }

        /**
         * @return The is_shareable
         */
        public int getIs_shareable() {
            return is_shareable;
        }

        /**
         * @return The expiry
         */
        public String getExpiry() {
            return expiry;
        }

        /**
         * @return The category
         */
        public String getCategory() {
            return category;
        }

        /**
         * @return The brand_name
         */
        public String getBrand_name() {
            return brand_name;
        }

        /**
         * @return The is_fav
         */
        public int getIs_fav() {
            return is_fav;
        }

        /**
         * @return The type
         */
        public String getType() {
            return type;
        }

        /**
         * @return The is_used
         */
        public int getIs_used() {
            return is_used;
        }

        /**
         * @return The is_seen
         */
        public int getIs_seen() {
            return is_seen;
        }

        /**
         * @return The zone_id
         */
        public String getZone_id() {
            return zone_id;
        }

        /**
         * Returns the tone number as stored; no range is checked here.
         */
        public int getTone() {
            return tone;
        }

        public String getStore_id() {
            return store_id;
        }

        /**
         * @param id The id
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * @param name The name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @param code The code
         */
        public void setCode(String code) {
            this.code = code;
        }

        /**
         * @param desc The desc
         */
        public void setDesc(String desc) {
            // Writes descp, the field Gson reads and writes for the description.
            this.descp = desc;
        }

        /**
         * @param image The image
         */
        public void setImage(String image) {
            this.image = image;
        }

        /**
         * @param is_shareable The is_shareable
         */
        public void setIs_shareable(int is_shareable) {
            this.is_shareable = is_shareable;
        }

        /**
         * @param expiry The expiry
         */
        public void setExpiry(String expiry) {
            this.expiry = expiry;
        }

        /**
         * @param is_fav The is_fav
         */
        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }

        /**
         * @param category The category
         */
        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * @param brand_name The brand_name
         */
        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        /**
         * @param type The type
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * @param is_used The is_used
         */
        public void setIs_used(int is_used) {
            this.is_used = is_used;
        }

        /**
         * @param is_seen The is_seen
         */
        public void setIs_seen(int is_seen) {
            this.is_seen = is_seen;
        }

        /**
         * @param zone_id The zone_id
         */
        public void setZone_id(String zone_id) {
            this.zone_id = zone_id;
        }

        public void setTone(int tone) {
            this.tone = tone;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }
    }
}
