/*
 * Models a zone update response: a status flag, a message and a payload that splits
 * ZoneInformation records into new, updated and deleted lists. ZoneInformation describes one zone
 * with its name, image, description, ids, coupon count, an actions string and a coordinate pair,
 * while ZoneUserActions holds separate yes/no flags for songs, menu, feedback, store list, maps,
 * game and puzzle. All classes are Serializable and expose plain getters and setters that neither
 * validate nor copy what they are given.
 */
package com.zenvotra.sdk.modals;

import java.io.Serializable;
import java.util.ArrayList;

public class ZoneInfoResponse implements Serializable {
    /**
     * Defaults to false when never set, so an unfilled response reads as unsuccessful.
     */
    private boolean status;
    private String message;
    /**
     * Null until set; callers reading zone lists must check it first.
     */
    private ZonePayload payload;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ZonePayload getPayload() {
        return payload;
    }

    public void setPayload(ZonePayload payload) {
        this.payload = payload;
    }

    public static class ZonePayload implements Serializable {
        /**
         * Package-private, unlike the other classes' private fields, so code in the same package
         * can read or replace the lists directly and bypass the setters.
         */
        ArrayList<ZoneInformation> zone_updated;

        public ArrayList<ZoneInformation> getZone_updated() {
            return zone_updated;
        }

        public void setZone_updated(ArrayList<ZoneInformation> zone_updated) {
            this.zone_updated = zone_updated;
        }

        public ArrayList<ZoneInformation> getZone_deleted() {
            return zone_deleted;
        }

        public void setZone_deleted(ArrayList<ZoneInformation> zone_deleted) {
            this.zone_deleted = zone_deleted;
        }

        public ArrayList<ZoneInformation> getZone_new() {
            return zone_new;
        }

        public void setZone_new(ArrayList<ZoneInformation> zone_new) {
            this.zone_new = zone_new;
        }

        /**
         * Placed below the accessors that use them; Java field order does not change behaviour
         * here.
         */
        ArrayList<ZoneInformation> zone_deleted;
        ArrayList<ZoneInformation> zone_new;

    }

    public static class ZoneUserActions implements Serializable {

        /**
         * Each flag is a primitive boolean, so an unset flag reads false rather than null, and
         * there is no way to tell off from never sent.
         */
        private boolean songs;
        private boolean menu;

        public boolean isSongs() {
            return songs;
        }

        public void setSongs(boolean songs) {
            this.songs = songs;
        }

        public boolean isMenu() {
            return menu;
        }

        public void setMenu(boolean menu) {
            this.menu = menu;
        }

        public boolean isFeedback() {
            return feedback;
        }

        public void setFeedback(boolean feedback) {
            this.feedback = feedback;
        }

        public boolean isStore_list() {
            return store_list;
        }

        public void setStore_list(boolean store_list) {
            this.store_list = store_list;
        }

        public boolean isMaps() {
            return maps;
        }

        public void setMaps(boolean maps) {
            this.maps = maps;
        }

        private boolean feedback;
        private boolean store_list;
        private boolean maps;
        private boolean game;
        private boolean puzzle;

        public boolean isGame() {
            return game;
        }

        public void setGame(boolean game) {
            this.game = game;
        }

        public boolean isPuzzle() {
            return puzzle;
        }

        public void setPuzzle(boolean puzzle) {
            this.puzzle = puzzle;
        }


    }


    public static class ZoneInformation implements Serializable {

        private String zone_name;
        private String zone_img;
        private String descp;
        private String zone_id;
        /**
         * Primitive ints, so an unset zone_code or num_coupon reads as zero.
         */
        private int zone_code;

        private int num_coupon;
        /**
         * Kept as one raw string; nothing here parses it into ZoneUserActions or any other type.
         */
        private String actions;

        public String getActions() {
            return actions;
        }

        /**
         * Latitude's setter sits here while its getter is at the end of the class; both read and
         * write the same field declared below.
         */
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        /**
         * Doubles default to 0.0, so an unset position reads as 0,0 rather than missing.
         */
        private double latitude;
        private double longitude;

        public String getDescp() {
            return descp;
        }

        public void setDescp(String descp) {
            this.descp = descp;
        }

        public int getNum_coupon() {
            return num_coupon;
        }

        public void setNum_coupon(int num_coupon) {
            this.num_coupon = num_coupon;
        }

        public void setActions(String actions) {
            this.actions = actions;
        }

        public int getZone_code() {
            return zone_code;
        }

        public void setZone_code(int zone_code) {
            this.zone_code = zone_code;
        }

        public String getZone_id() {
            return zone_id;
        }

        public void setZone_id(String zone_id) {
            this.zone_id = zone_id;
        }

        public String getZone_name() {
            return zone_name;
        }

        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        public String getZone_img() {
            return zone_img;
        }

        public void setZone_img(String zone_img) {
            this.zone_img = zone_img;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
