/*
 * Holds one user record that is read from a reply through getters or built up field by field
 * through setters. The public no-argument constructor plus the setters let code create an empty
 * payload and fill in the profile strings. user_id and the three point counters have getters but
 * no setters, so they can only come from a parsed reply, and they stay null or 0 in a payload
 * built locally. Every type is Serializable, so the record can be passed between screens in a
 * Bundle or Intent.
 */
package com.zenvotra.trillzone.model;

import java.io.Serializable;

/**
 * The login reply of login/: the signed-in user under "payload". The same payload class carries
 * the login request's fields, with the social sign-in token in usertoken.
 */
public class UserPofileModel implements Serializable {

    private UserPayload payload;

    public UserPayload getPayload() {
        return payload;
    }

    public static class UserPayload implements Serializable {

        /**
         * No setter, so a locally built payload always reports null here.
         */
        private String user_id;
        private String name;
        private String email;
        private String gender;
        private String usertoken;
        private String pro_pic;
        private String phone_no;
        private String location;
        private String language;
        private String device_id;
        private String social_id;
        private String age_group;
        private String login_type;
        private String device_modal;
        /**
         * These three counters are ints without setters: a payload created with the constructor
         * reports 0 for each, which looks the same as a real zero balance.
         */
        private int trill_points;
        private int points_used;
        private int points_available;

        /**
         * Every field starts as null or 0 until a setter or a parser fills it.
         */
        public UserPayload() {

        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        /**
         * Plain assignment with no checks, so null or blank values are stored and sent as given;
         * the same holds for every setter below.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getUsertoken() {
            return usertoken;
        }

        public void setUsertoken(String usertoken) {
            this.usertoken = usertoken;
        }

        public String getPro_pic() {
            return pro_pic;
        }

        public void setPro_pic(String pro_pic) {
            this.pro_pic = pro_pic;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getSocial_id() {
            return social_id;
        }

        public void setSocial_id(String social_id) {
            this.social_id = social_id;
        }

        public String getAge_group() {
            return age_group;
        }

        public void setAge_group(String age_group) {
            this.age_group = age_group;
        }

        public String getLogin_type() {
            return login_type;
        }

        public void setLogin_type(String login_type) {
            this.login_type = login_type;
        }

        public String getDevice_modal() {
            return device_modal;
        }

        public void setDevice_modal(String device_modal) {
            this.device_modal = device_modal;
        }

        public int getTrill_points() {
            return trill_points;
        }

        public int getPoints_used() {
            return points_used;
        }

        public int getPoints_available() {
            return points_available;
        }
    }
}
