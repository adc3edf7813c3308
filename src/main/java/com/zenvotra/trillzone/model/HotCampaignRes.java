package com.zenvotra.trillzone.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Hot campaign carousel items from a "payload" array.
 */
public class HotCampaignRes implements Serializable {

    /**
     * Stays null when the reply has no "payload" array.
     */
    private ArrayList<OffersRes> payload;

    public ArrayList<OffersRes> getPayload() {
        return payload;
    }

    /**
     * One item: title, count text and image URL.
     */
    public static class OffersRes implements Serializable {

        private String title;
        /**
         * The count is text, not a number, so it is never parsed here.
         */
        private String count;
        private String res;

        public String getTitle() {
            return title;
        }

        public String getCount() {
            return count;
        }

        public String getRes() {
            return res;
        }
    }
}
