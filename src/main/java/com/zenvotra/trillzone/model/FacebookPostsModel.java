/*
 * Holds a list of posts from a JSON reply whose keys match the snake_case field names. Each post
 * keeps its like and comment totals one level down, inside a Summary object, and its share count
 * in a separate Shares object. Every type exposes getters only and implements Serializable, so the
 * whole tree can travel inside a Bundle or Intent.
 */
package com.zenvotra.trillzone.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page's posts as the Graph API lists them under "data".
 */
public class FacebookPostsModel implements Serializable {

    /**
     * There is no setter, so this stays null unless something fills it, and getData can return
     * null.
     */
    private ArrayList<FacebookData> data;

    public ArrayList<FacebookData> getData() {
        return data;
    }

    /**
     * One post. created_time looks like "2020-01-02T03:04:05+0000"; shares is absent when nobody
     * shared it.
     */
    public static class FacebookData implements Serializable {

        private String created_time;
        private String message;
        private String full_picture;
        /**
         * Likes and comments share the Reactions type, so the number is read as
         * getLikes().getSummary().getTotal_count(), and each step can be null.
         */
        private Reactions likes;
        private Reactions comments;
        private Shares shares;

        public String getCreated_time() {
            return created_time;
        }

        public String getMessage() {
            return message;
        }

        public String getFull_picture() {
            return full_picture;
        }

        public Reactions getLikes() {
            return likes;
        }

        public Reactions getComments() {
            return comments;
        }

        /**
         * Named getShare although the field is shares. It can return null, so check it before
         * calling getCount.
         */
        public Shares getShare() {
            return shares;
        }
    }

    public static class Reactions implements Serializable {

        private Summary summary;

        public Summary getSummary() {
            return summary;
        }
    }

    public static class Summary implements Serializable {

        /**
         * As an int this reads 0 when never set, so a missing total cannot be told apart from a
         * real zero.
         */
        private int total_count;

        public int getTotal_count() {
            return total_count;
        }
    }

    public static class Shares implements Serializable {

        private int count;

        public int getCount() {
            return count;
        }
    }
}
