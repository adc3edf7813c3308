/*
 * Wraps one user's name, email, picture URL and points balance in a single payload object that is
 * read through getters only.
 */
package com.zenvotra.trillzone.model;

import java.io.Serializable;

/**
 * The user's profile and points balance from the "payload" object of user/.
 */
public class PointsModel implements Serializable {

    private PayloadType payload;

    public PayloadType getPayload() {
        return payload;
    }

    public static class PayloadType implements Serializable {

        private String name;
        private String email;
        private String pro_pic;
        /**
         * An int, so it reads 0 rather than null when the reply leaves it out, and there is no
         * setter to change it locally.
         */
        private int points_available;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPro_pic() {
            return pro_pic;
        }

        public int getPoints_available() {
            return points_available;
        }
    }
}
