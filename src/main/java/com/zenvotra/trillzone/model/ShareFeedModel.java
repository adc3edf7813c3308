/*
 * Holds a list of feed posts, each with its author, caption, two picture URLs and three counters
 * kept as text. The list and every post are read only through getters and are Serializable, so a
 * parsed feed can be passed whole between screens.
 */
package com.zenvotra.trillzone.model;

import java.io.Serializable;
import java.util.List;

/**
 * Live feed posts parsed from the "payload" array of live/feeds/.
 */
public class ShareFeedModel implements Serializable {

    /**
     * Null until filled. getPayload hands back this same list, not a copy, so changes made by a
     * caller show up in the model.
     */
    private List<FeedPayload> payload;

    public List<FeedPayload> getPayload() {
        return payload;
    }

    /**
     * One post. The counts are Strings because they go straight into setText.
     */
    public static class FeedPayload implements Serializable {

        private String id;
        private String username;
        private String caption;
        private String profile_pic;
        private String picture;
        /**
         * Kept as text, so arithmetic needs parsing first. Integer.parseInt throws
         * NumberFormatException on null or non-numeric text such as "1.2k".
         */
        private String post_likes;
        private String post_shares;
        private String post_comments;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getCaption() {
            return caption;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public String getPicture() {
            return picture;
        }

        public String getPost_likes() {
            return post_likes;
        }

        public String getPost_shares() {
            return post_shares;
        }

        public String getPost_comments() {
            return post_comments;
        }
    }
}
