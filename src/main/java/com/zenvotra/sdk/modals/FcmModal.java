/*
 * Holds a nested payload: an outer object wraps one FcmJsonObject that carries a list of strings,
 * a NotificationDataModal and one of its NotifData items. Both classes are Serializable, and every
 * setter stores the given reference as is, so later changes to a passed list show through the
 * getter.
 */
package com.zenvotra.sdk.modals;

import java.io.Serializable;
import java.util.ArrayList;

public class FcmModal implements Serializable {
    private FcmJsonObject data;

    public FcmJsonObject getData() {
        return data;
    }

    public void setData(FcmJsonObject data) {
        this.data = data;
    }

    public static class FcmJsonObject implements Serializable{
        private ArrayList<String> database;
        private NotificationDataModal notif;
        private NotificationDataModal.NotifData live;

        public ArrayList<String> getDatabase() {
            return database;
        }

        public void setDatabase(ArrayList<String> database) {
            this.database = database;
        }

        public NotificationDataModal getNotif() {
            return notif;
        }

        public void setNotif(NotificationDataModal notif) {
            this.notif = notif;
        }

        public NotificationDataModal.NotifData getLive() {
            return live;
        }

        public void setLive(NotificationDataModal.NotifData live) {
            this.live = live;
        }
    }


}
