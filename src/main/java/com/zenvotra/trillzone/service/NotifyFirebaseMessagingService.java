/*
 * Handles incoming Firebase data messages that carry coupon data. onMessageReceived parses the
 * JSON string entries "database", "notif" and "live", wraps them as {"data":{...}} so Gson can
 * fill an FcmModal, passes the database part to the SDK's saveNotifData, and keeps the live part
 * in notifLiveModal. When that live part has an id, notifyUserOfCoupon builds a notification from
 * it, fetching its picture with getBitmapFromURL on the same thread, and posts it under
 * Constants.LIVE_NOTIFICATION_ID. Any exception along the way is logged, and the message is
 * dropped.
 */
package com.zenvotra.trillzone.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.zenvotra.sdk.modals.FcmModal;
import com.zenvotra.sdk.modals.NotificationDataModal;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.ui.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "NotifyFbMessageService";

    private NotificationManager mNotificationManager;
    private android.support.v4.app.NotificationCompat.Builder mBuilder;

    private static final String TYPE_NOTIF = "notif";
    private static final String TYPE_LIVE = "live";
    private static final String TYPE_DATABASE = "database";
    /**
     * Set by onMessageReceived and read by notifyUserOfCoupon, so it must be assigned before the
     * notification is built.
     */
    private NotificationDataModal.NotifData notifLiveModal;
    private AppController app = AppController.getInstance();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "CHECK REMOTE MESSAGE--->" + remoteMessage.getData() + "\n" + remoteMessage);
        try {
            // Each entry arrives as a JSON string; a malformed one throws JSONException here,
            // before anything is saved.
            JSONArray jsonArrayDatabase = new JSONArray(remoteMessage.getData().get(TYPE_DATABASE));
            JSONObject jsonNotifObj = new JSONObject(remoteMessage.getData().get(TYPE_NOTIF));
            JSONObject jsonLiveObj = new JSONObject(remoteMessage.getData().get(TYPE_LIVE));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("database", jsonArrayDatabase);
            jsonObject.put("notif", jsonNotifObj);
            jsonObject.put("live", jsonLiveObj);

            JSONObject data = new JSONObject();
            data.put("data", jsonObject);
            Log.i(TAG, "CHECK DATA OBJECT--->" + data.toString());

            Gson gson = new Gson();
            // The wrapper gives the JSON the shape FcmModal expects, with everything under a
            // top-level "data" key.
            FcmModal fcmModal = gson.fromJson(data.toString(), FcmModal.class);

            app.getTrillSdk(this).saveNotifData(getApplicationContext(), fcmModal.getData().getDatabase());

            notifLiveModal = fcmModal.getData().getLive();

            // A message with no live part, or with a live part that has no id, only updates the
            // stored data and shows nothing.
            if (notifLiveModal != null) {
                if (notifLiveModal.getId() != null) {
                    notifyUserOfCoupon();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "EXCEPTION IN UPDATE ID--->" + e.getMessage());
        }
    }

    private void notifyUserOfCoupon() {
        long when = System.currentTimeMillis();

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_new);

        mBuilder = new android.support.v4.app.NotificationCompat.Builder(this);

        mBuilder.setLargeIcon(icon).setContentTitle(notifLiveModal.getTitle())
                .setContentText(notifLiveModal.getMessage())
                .setSmallIcon(R.mipmap.ic_launcher_new)
                .setAutoCancel(true).setContentIntent(intent)
                .setStyle(new android.support.v4.app.NotificationCompat.BigPictureStyle().bigPicture(getBitmapFromURL(notifLiveModal.getImage())))
                .setVibrate(new long[]{100, 100, 100, 100, 100})
                .setWhen(when);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on. Once the "live" channel exists, later
        // createNotificationChannel calls do not change its lights or vibration, so edits here
        // only apply where the channel has not yet been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The user-visible name of the channel.
            CharSequence name = "NOTIFICATION_CHANNEL_NAME";
            String NOTIFICATION_CHANNEL_ID = "live";
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            assert mNotificationManager != null;
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // The fixed id means each new live notification replaces the previous one.
        mNotificationManager.notify(Constants.LIVE_NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Returns null on I/O failure. A null or malformed src throws MalformedURLException, which is
     * an IOException and so also gives null. The stream and connection are closed once the picture
     * is decoded.
     */
    public Bitmap getBitmapFromURL(String src) {
        Log.i(TAG, "IMAGE FROM SERVER FOR LOADING---->" + src);
        try {
            URL url = new URL(src);
            // Firebase Performance instruments the connection so the download is recorded. A URL
            // whose connection is not an HttpURLConnection fails this cast with a
            // ClassCastException, which this catch does not handle and which ends in the catch in
            // onMessageReceived.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream yields null when the bytes are not a decodable image, so the method can
            // also return null after a successful download.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            Log.e(TAG, "EXCEPTION IN LOADING BITMAP---->" + e.getMessage());
            return null;
        }
    }
}
