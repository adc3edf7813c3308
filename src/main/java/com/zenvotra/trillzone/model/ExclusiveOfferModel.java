/*
 * Plain data holder with no setters or constructors, so a reflection-based JSON mapper fills its
 * fields. Each field name must equal its key in the response.
 */
package com.zenvotra.trillzone.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Exclusive offers parsed from the "payload" array of exclusive/.
 */
public class ExclusiveOfferModel implements Serializable {

    /**
     * Stays null if the response has no payload key.
     */
    private ArrayList<ExlusivePayload> payload;

    public ArrayList<ExlusivePayload> getPayload() {
        return payload;
    }

    /**
     * One offer. desc holds one line of description per entry; is_seen is 1 once redeemed.
     */
    public static class ExlusivePayload implements Serializable {

        private String id;
        private String title;
        private ArrayList<String> desc;
        private String image;
        private String cat_image;
        private String package_name;
        private String info;
        private String code;
        /**
         * A missing key leaves points_req and is_seen at 0, so an offer without is_seen reads as
         * not redeemed.
         */
        private int points_req;
        private int is_seen;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<String> getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public String getCat_image() {
            return cat_image;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getInfo() {
            return info;
        }

        public String getCode() {
            return code;
        }

        public int getPoints_req() {
            return points_req;
        }

        public int getIs_seen() {
            return is_seen;
        }
    }
}
