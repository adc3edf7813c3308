/*
 * Runs the Trillsdk recorder as a started, unbound service and turns its decode results into
 * either in-app broadcasts or system notifications. onCreate sets up the shared bundle, helper and
 * broadcast intent, then startTech registers the SDK callback. onStartCommand acts on the intent's
 * action: "start_foreground" puts the service in the foreground with a listening notification that
 * has a Stop button, and "stop_trilling" (what that button sends) tells a foreground app and then
 * runs the teardown. Decode results go out as a broadcast while the stored flag
 * "app_in_foreground" is "yes", and otherwise become a coupon or zone notification after the zone
 * details are saved.
 */
package com.zenvotra.trillzone.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.sdk.Trillsdk;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class RecorderService extends Service {
    /**
     * Every coupon or zone notification is posted under this one id, so a new one replaces the one
     * shown before it.
     */
    public static final int COUPON_NOTIFICATION_ID = 100;
    private static final String TAG = "RecorderService";
    private Trillsdk trillsdk;
    /**
     * One Bundle is reused for every decode broadcast; its keys are overwritten on each call, and
     * nothing clears them between calls.
     */
    private Bundle bundle;
    private CommonUtil commonUtil;
    private NotificationManager mNotificationManager;
    /**
     * Rebuilt by each notification method and holds whichever notification was built last.
     */
    private NotificationCompat.Builder mBuilder;
    private Intent broadCastIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "ON CREATE SERVICE CALLED");
        bundle = new Bundle();
        commonUtil = new CommonUtil(this);
        // One intent instance is reused for every broadcast, so extras from an earlier send stay
        // on it unless they are overwritten. Only this app's receivers get it.
        broadCastIntent = new Intent("LOCATION_UPDATED").setPackage(getPackageName());
        // The SDK object is created before startTech so that the callback is registered on it at
        // once; startTech creates one itself only if this field is null.
        trillsdk = new Trillsdk(this);
        startTech();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "ON DESTROY SERVICE CALLED");
        // The null check lets this teardown run more than once: it is called directly from the
        // token callback and from the stop action, and the stopSelf below leads the system to call
        // it again.
        if (trillsdk != null) {
            trillsdk.stopRecording();
            trillsdk = null;
        }
        this.stopSelf();
        // Only the foreground listening notification is cancelled; a coupon notification under
        // COUPON_NOTIFICATION_ID stays in the shade.
        cancelNotification();
        // The callbacks recreate commonUtil and broadCastIntent if they are null, so these can
        // still be used after teardown.
        bundle = null;
        commonUtil = null;
        broadCastIntent = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "ON START COMMAND CALLED : " + intent + " : " + startId);
        // START_REDELIVER_INTENT normally hands back the last intent on restart, but a null intent
        // still skips the action handling.
        if (intent != null)
            buildForegroundNotification(intent, startId);
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so "start_foreground" runs again and the foreground notification is rebuilt.
        return Service.START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only controlled through start intents.
        return null;
    }

    private void cancelNotification() {
        Log.i(TAG, "ENTERED TO CANCEL");
        if (mNotificationManager != null) {
            Log.i(TAG, "CANCELING NOTIFICATION ;");
            // Uses the same id that startForeground posted under, so only that notification is
            // removed.
            mNotificationManager.cancel(Constants.FOREGROUND_NOTIF_ID);
        }
    }

    private void startTech() {
        Log.i(TAG, "START TECH CALLED");
        if (trillsdk == null)
            trillsdk = new Trillsdk(this);
        // The SDK calls these methods with its results; the service itself never calls them.
        trillsdk.infoCallBack(new TransferDataCallBack() {

            @Override
            public void checkTokenValidity(int responseCode) {
                super.checkTokenValidity(responseCode);
                Log.i(TAG, "CHECK TOKEN VALIDITY : " + responseCode);
                if (broadCastIntent == null)
                    broadCastIntent = new Intent("LOCATION_UPDATED").setPackage(getPackageName());
                // Receivers tell message kinds apart by "broadcast_type"; the same intent also
                // carries decode extras from earlier sends.
                broadCastIntent.putExtra("broadcast_type", "type_checktoken");
                broadCastIntent.putExtra("check_token_validity", responseCode);
                sendBroadcast(broadCastIntent);
                // The broadcast goes out before the teardown, so the app learns code 800 even
                // though recording then stops.
                if (responseCode == 800)
                    onDestroy();
            }

            @Override
            public void checkWokStatus(int resCode) {
                // The work status is only logged and has no effect.
                Log.i(TAG, "CHECK WORK STATUS : " + resCode);
            }

            @Override
            public void onDataReceived(int finalCode, Object object) {
                Log.i(TAG, "CHECK SERVICE FINAL CODE : " + finalCode + " : " + object);
                try {
                    if (commonUtil == null) commonUtil = new CommonUtil(RecorderService.this);
                    // Code -1 is dropped before anything is stored or sent.
                    if (finalCode == -1) return;
                    String isAppinForeGround = commonUtil.getSharedData("app_in_foreground");
                    // The flag is compared as the string "yes"; null or any other value sends the
                    // result down the notification path.
                    if (isAppinForeGround != null && isAppinForeGround.equals("yes"))
                        prepareDataAndSendBroadcast(finalCode, object);
                    else {
                        // In the background, code 201 carries a zone list and every other code is
                        // treated as a coupon list. Example: 201 with a list whose first zone is
                        // named "Mall" stores the time, that zone's id and name, and shows
                        // "Welcome to Mall".
                        if (finalCode == 201) {
                            commonUtil.putSharedData("tone_decoded", String.valueOf(finalCode));
                            ArrayList<Zone_info.Zone_infoItem> data = (ArrayList<Zone_info.Zone_infoItem>) object;
                            // A null or empty list still leaves "tone_decoded" stored but shows no
                            // notification.
                            if (data != null && data.size() > 0) {
                                Log.i(TAG, "COUPON DETAIL lIST : " + data.size());
                                commonUtil.putSharedData("last_tone", commonUtil.getCurrentDateTime());
                                commonUtil.putSharedData("zone_id", data.get(0).getZone_id());
                                commonUtil.putSharedData("zone_name", data.get(0).getZone_name());
                                showCouponNotification(finalCode, data);
                            }
                        } else {
                            commonUtil.putSharedData("tone_decoded", String.valueOf(finalCode));
                            ArrayList<Coupon_info.Coupon_infoItem> data = (ArrayList<Coupon_info.Coupon_infoItem>) object;
                            if (data != null && data.size() > 0) {
                                Log.i(TAG, "COUPON DETAIL lIST : " + data.size());
                                showCouponNotification(finalCode, data);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void prepareDataAndSendBroadcast(int finalCode, Object object) {
        // Codes 200, 202 and 203 carry coupon lists and 201 a zone list; for any other code
        // "coupon_data" is not written, so the reused bundle still holds the list from an earlier
        // call.
        switch (finalCode) {
            case 200:
            case 203:
            case 202:
                ArrayList<Coupon_info.Coupon_infoItem> data = (ArrayList<Coupon_info.Coupon_infoItem>) object;
                bundle.putSerializable("coupon_data", data);
                break;
            case 201:
                ArrayList<Zone_info.Zone_infoItem> data1 = (ArrayList<Zone_info.Zone_infoItem>) object;
                bundle.putSerializable("coupon_data", data1);
                break;
        }
        broadCastIntent.putExtra("broadcast_type", "type_dedcoded");
        bundle.putInt("decoded_code", finalCode);
        // The same Bundle instance is attached every time, with "decoded_code" always set to this
        // call's code.
        broadCastIntent.putExtra("on_data_rec", bundle);
        sendBroadcast(broadCastIntent);
    }

    private void buildForegroundNotification(Intent intent, int startId) {
        String action = intent.getAction();
        Log.i(TAG, "BUILD NOTIF ACTIN : " + action);
        // Only "start_foreground" and "stop_trilling" are handled; any other action does nothing.
        if (action.equals("start_foreground")) {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setAction("main_action");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tapping the notification brings up MainActivity; SINGLE_TOP reuses it if it is
            // already on top.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
            // The Stop button sends "stop_trilling" back to this service through onStartCommand
            // instead of opening a screen.
            Intent stopActionIntent = new Intent(this, RecorderService.class);
            stopActionIntent.setAction("stop_trilling");

            PendingIntent stopIntent = PendingIntent.getService(this, 0,
                    stopActionIntent, 0);

            mBuilder = new NotificationCompat.Builder(this);

            mBuilder
                    .setContentTitle(getString(R.string.notif_title))
                    .setContentText("Zenvotra finds offers nearby")
                    .setSmallIcon(R.drawable.tb_neon)
                    .setContentIntent(contentIntent)
                    .addAction(R.drawable.ic_stop_grey, "Stop",
                            stopIntent);
            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from Android O (API 26), so the channel id is set
            // only there. A channel of its own: the coupon channel "decoded" must not be created
            // low first, as its importance can't be raised later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("listening", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mBuilder.setChannelId("listening");
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            assert mNotificationManager != null;
            // Promoting the service to the foreground under FOREGROUND_NOTIF_ID keeps the recorder
            // running while the app is in the background.
            startForeground(Constants.FOREGROUND_NOTIF_ID,
                    mBuilder.build());
        } else if (intent.getAction().equals("stop_trilling")) {
            // The "service_stopped" broadcast is sent only while the app reports itself in the
            // foreground; the teardown runs either way.
            Log.i(TAG, "Clicked Previous : " + startId);
            if (commonUtil != null) {
                if ("yes".equals(commonUtil.getSharedData("app_in_foreground"))) {
                    broadCastIntent.putExtra("broadcast_type", "service_stopped");
                    sendBroadcast(broadCastIntent);
                }
            }
            onDestroy();
        }
    }

    /**
     * Callers pass only non-empty lists. For 201 the title greets the stored "name" and the text
     * names the first zone; for any other code the first coupon's brand name and name fill the
     * title and text.
     */
    private void showCouponNotification(int code, Object data) {
        Bundle b = new Bundle();
        Intent notificationIntent = new Intent(this, MainActivity.class);
        String title, desc;
        int icon;
        if (code == 201) {
            ArrayList<Zone_info.Zone_infoItem> data1 = (ArrayList<Zone_info.Zone_infoItem>) data;
            // A zone notification carries only the first zone item, while a coupon notification
            // below carries the whole list; both use the key "coupon_data" next to "notif_type".
            b.putSerializable("coupon_data", data1.get(0));
            b.putInt("notif_type", code);
            if (commonUtil == null) commonUtil = new CommonUtil(RecorderService.this);
            title = "Hi " + commonUtil.getSharedData("name");
            desc = "Welcome to " + data1.get(0).getZone_name();
            icon = R.drawable.mall_color;
        } else {
            ArrayList<Coupon_info.Coupon_infoItem> data1 = (ArrayList<Coupon_info.Coupon_infoItem>) data;
            Coupon_info.Coupon_infoItem brandpayload = data1.get(0);
            b.putInt("notif_type", code);
            b.putSerializable("coupon_data", data1);
            title = brandpayload.getBrand_name();
            desc = brandpayload.getName();
            icon = R.drawable.coupon_color;
        }
        long when = System.currentTimeMillis();
        // "notif_data" marks the launch as coming from a notification, and the inner bundle rides
        // under "coupon_data".
        notificationIntent.putExtra("notif_data", true);
        notificationIntent.putExtra("coupon_data", b);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 is used for every coupon notification, so FLAG_UPDATE_CURRENT replaces
        // the extras of the one shared PendingIntent with the latest data.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(this);
        // The later setSmallIcon(icon) call overrides the launcher icon, so the small icon is the
        // zone or coupon drawable; auto-cancel removes the notification when it is tapped.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_new).setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setVibrate(new long[]{200, 300, 200, 300, 200})
                .setWhen(when);
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every notification, but once it exists its importance
            // stays as first set.
            NotificationChannel notificationChannel = new NotificationChannel("decoded", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            assert mNotificationManager != null;
            mBuilder.setChannelId("decoded");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // A fixed id, so this notification replaces any earlier coupon or zone notification.
        mNotificationManager.notify(RecorderService.COUPON_NOTIFICATION_ID,
                mBuilder.build());
    }
}
