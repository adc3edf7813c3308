/*
 * Holds floor-map entries, read with Gson from the payload array of a JSON response or supplied
 * directly through the list constructor or setPayload. Each Map_infotItem links a zone id to a
 * floor name, floor image and level.
 */
package com.zenvotra.sdk.modal;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Mall_map implements Serializable {

    private ArrayList<Map_infotItem> payload;

    public ArrayList<Map_infotItem> getPayload() {
        return payload;
    }

    public Mall_map() {

    }

    public Mall_map(JSONObject jsonObject) {

        // Turns the object into text and keeps the payload of a temporary Gson-built instance; a
        // missing payload key leaves the list null.
        payload = new Gson().fromJson(jsonObject.toString(), Mall_map.class).getPayload();
    }

    /**
     * Stores the given list itself, so later changes to it show through getPayload.
     */
    public Mall_map(ArrayList<Map_infotItem> payload) {
        this.payload = payload;
    }

    public void setPayload(ArrayList<Map_infotItem> payload) {
        this.payload = payload;
    }

    public static class Map_infotItem implements Serializable {

        private String zone_id;
        private String floor_name;
        private String floor_image;
        /**
         * Gson reads this from the JSON key F_Level with that exact capitalisation; when absent it
         * stays 0.
         */
        private int F_Level;

        public Map_infotItem() {

        }

        public Map_infotItem(String zone_id, String floor_name, String floor_image, int F_Level) {

            this.zone_id = zone_id;
            this.floor_name = floor_name;
            this.floor_image = floor_image;
            this.F_Level = F_Level;

        }


        public void setZone_id(String zone_id) {

            this.zone_id = zone_id;
        }

        public String getFloor_name() {

            return floor_name;
        }

        public void setFloor_name(String floor_name) {

            this.floor_name = floor_name;
        }

        public String getFloor_image() {

            return floor_image;
        }

        public void setFloor_image(String floor_image) {

            this.floor_image = floor_image;
        }

        public String getZone_id() {

            return zone_id;
        }

        public int getF_Level()
        {
            return F_Level;
        }

        public void setF_Level(int f_Level) {
            F_Level = f_Level;
        }
    }
}
