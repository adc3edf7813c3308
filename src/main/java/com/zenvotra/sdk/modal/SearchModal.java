/*
 * Holds search results parsed with Gson from the payload array of a JSON response. Each
 * SearchDataItems entry carries an image, title and description plus an int action_flag and a
 * ref_id string, all stored as sent.
 */
package com.zenvotra.sdk.modal;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class SearchModal implements Serializable {

    private ArrayList<SearchDataItems> payload;

    public SearchModal(JSONObject jsonObject) {

        // Gson builds a temporary SearchModal from the object's text and its payload list is kept;
        // keys other than payload are ignored and a missing payload leaves the list null.
        payload = new Gson().fromJson(jsonObject.toString(), SearchModal.class).getPayload();
    }

    public SearchModal() {

    }

    public ArrayList<SearchDataItems> getPayload() {
        return payload;
    }

    /**
     * Replaces the payload under a name different from its getter; the list is stored as given.
     */
    public void setSearchList(ArrayList<SearchDataItems> searchList) {
        this.payload = searchList;
    }

    public static class SearchDataItems implements Serializable {

        private String image;
        private String title;
        private String desc;
        /**
         * Read from the JSON key action_flag; it defaults to 0 when absent, so 0 cannot be told
         * apart from a missing flag.
         */
        private int action_flag;
        /**
         * Kept as a string id from the response; nothing here checks that it refers to an existing
         * record.
         */
        private String ref_id;

        public SearchDataItems() {

        }

        public SearchDataItems(String image, String title, String desc, int action_flag, String ref_id) {

            this.image = image;
            this.title = title;
            this.desc = desc;
            this.action_flag = action_flag;
            this.ref_id = ref_id;

        }

        /**
         * @return The image
         */
        public String getImage() {
            return image;
        }

        /**
         * @return The title
         */
        public String getTitle() {
            return title;
        }

        /**
         * @return The desc
         */
        public String getDesc() {
            return desc;
        }

        /**
         * @return The action_flag
         */
        public int getAction_flag() {
            return action_flag;
        }

        /**
         * @return The ref_id
         */
        public String getRef_id() {
            return ref_id;
        }

        /**
         * @param image The image
         */
        public void setImage(String image) {
            this.image = image;
        }

        /**
         * @param title The title
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * @param desc The desc
         */
        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * @param action_flag The action_flag
         */
        public void setAction_flag(int action_flag) {
            this.action_flag = action_flag;
        }

        /**
         * @param ref_id The ref_id
         */
        public void setRef_id(String ref_id) {
            this.ref_id = ref_id;
        }

    }
}
