package com.zenvotra.trillzone.model;

import com.zenvotra.sdk.modal.Coupon_info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The welcome reply of zone/offers/: a welcome message and the zone's welcome coupons.
 */
public class WelcomeInfoRes implements Serializable {

    /**
     * The welcome message is independent of the coupons and can be present with an empty payload.
     */
    private String message;
    /**
     * Welcome coupons reuse the SDK's Coupon_infoItem type. This is null when the reply has no
     * payload.
     */
    private ArrayList<Coupon_info.Coupon_infoItem> payload;

    public String getMessage() {
        return message;
    }

    public ArrayList<Coupon_info.Coupon_infoItem> getPayload() {
        return payload;
    }
}
