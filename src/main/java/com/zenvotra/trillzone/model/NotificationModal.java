/*
 * Wraps one NotifDataObject, a nested type with no fields; no accessor exposes it.
 */
package com.zenvotra.trillzone.model;

import java.io.Serializable;

public class NotificationModal implements Serializable {
    private NotifDataObject data;


    public static class NotifDataObject implements Serializable{

    }
}
