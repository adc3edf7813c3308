package com.zenvotra.trillzone.model;

import java.io.Serializable;

/**
 * Result of exclusive/redeem/: whether it worked, a message to show and the points left.
 */
public class RedeemResModel implements Serializable {

    private RedeemPayload payload;

    public RedeemPayload getPayload() {
        return payload;
    }

    public static class RedeemPayload implements Serializable {

        /**
         * Defaults to false, so a reply without "success" reads as a failed redeem.
         */
        private boolean success;
        private String message;
        private int points_available;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public int getPoints_available() {
            return points_available;
        }
    }
}
