package com.zenvotra.sdk.modals;

import java.io.Serializable;

/**
 * The "notif" object of a push message. Its "live" object is a NotifData.
 */
public class NotificationDataModal implements Serializable {

    /**
     * A live-feed push: the post's id, its title and message, and an image URL.
     */
    public static class NotifData implements Serializable {
        /**
         * The field names are the JSON keys of the live object. There are no setters, so the
         * getters are the only access.
         */
        private String id;
        private String title;
        private String message;
        private String image;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getImage() {
            return image;
        }
    }
}
