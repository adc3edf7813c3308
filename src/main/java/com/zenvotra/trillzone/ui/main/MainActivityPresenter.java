/*
 * Drives the main screen on behalf of MainActivity and its BaseActivity view: it asks for audio
 * and then location permission, fetches the zone list through the Trill SDK, picks a zone, stores
 * it in shared data and the SDK, and tells the view to refresh. A zone is chosen in one of several
 * ways: the only zone in the list, the zone nearest the user, the zone id stored earlier, or the
 * default zone. Results of decoded tones are routed by status code to fragments, or to a system
 * notification when the activity is not visible. Several HTTP calls run through ApiRequestClass:
 * saving the FCM token, syncing points and loading welcome info. Alarms are set for AlarmReceiver.
 * The fields bundle, zoneInformations and zoneInfo are shared state, written and read by many of
 * the methods below.
 */
package com.zenvotra.trillzone.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.sdk.Trillsdk;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.model.WelcomeInfoRes;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.DataReceivedCallback;
import com.zenvotra.trillzone.others.GeofenceClass;
import com.zenvotra.trillzone.others.ThreadClass;
import com.zenvotra.trillzone.service.AlarmReceiver;
import com.zenvotra.trillzone.ui.base.BaseActivity;
import com.zenvotra.trillzone.ui.fragment.CampaignFragment;
import com.zenvotra.trillzone.ui.fragment.ContestFragment;
import com.zenvotra.trillzone.ui.fragment.RecentlyUnlockedFragment;
import com.zenvotra.trillzone.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityPresenter {

    private static final String TAG = "MainActivityPresenter";
    private static final int COUPON_NOTIFICATION_ID = 10;
    /**
     * Request codes passed to ActivityCompat.requestPermissions; onPermissionResultsReceived tells
     * the audio and location answers apart by these values.
     */
    private static final int REQ_PERM_AUDIO = 11;
    private static final int REQ_USER_LOCATION = 13;
    private static final boolean LOCATION_PERMISSION_GRANTED =true;

    /**
     * Set when a coupon is unlocked while the activity is hidden; onResumeCalled reads it to open
     * the unlocked coupon screen and then clears it.
     */
    private boolean hasCouponArrived=false;
    private MainActivity mainActivity;
    private BaseActivity baseActivityView;
    /**
     * Holds the most recent coupon or zone payload. It is written by startAnimation,
     * decodedToneReceived, checkForCampaigns and onResumeCalled, and read when posting the
     * notification or opening fragments.
     */
    private Bundle bundle;
    private CommonUtil commonUtil;
    private String ZONE_ID;
    private JSONObject trillPointsObj =null;
    private Zone_info.Zone_infoItem zoneInfo;
    /**
     * Set only by setDefaultZone; the first non-empty zone list received after that schedules the
     * repeating geo-notification alarm, and the flag is then cleared.
     */
    private boolean isCallFromOnCreate =false;
    private Trillsdk trillsdk;
    /**
     * The first coupon of the latest 200 payload; its image and name fill the notification built
     * while the activity is hidden.
     */
    private Coupon_info.Coupon_infoItem unlockedCoupon = null;
    private ThreadClass thread;
    /**
     * Stays null until the SDK returns a zone list in checkZoneCount. findNearestZone, setZone and
     * setAlarmForGeoNotifications all read it, so they must only run after that callback.
     */
    private ArrayList<Zone_info.Zone_infoItem> zoneInformations=null;
    private TransferDataCallBack transferDataCallBack;
    private ApiReqModel apiReqModel;
    private NotificationManager notificationManager;
    private ApiRequestClass apiRequestClass;
    private Vibrator vibe;
    /**
     * Zone id restored from shared data when the last decoded tone still places the user inside a
     * zone; checkZoneCount(false) falls back to the default zone id when it is null.
     */
    private String newZoneId;
    private GeofenceClass geofenceClass;


    /**
     * Gets the SDK instance from AppController, which is tied to this activity, and caches the
     * vibrator service used for haptic feedback on zone and coupon events.
     */
    MainActivityPresenter(MainActivity mainActivity, BaseActivity baseActivityView) {
        this.mainActivity = mainActivity;
        this.baseActivityView = baseActivityView;
        bundle = new Bundle();
        commonUtil = new CommonUtil(mainActivity.getBaseContext());
        trillsdk= AppController.getInstance().getTrillSdk(mainActivity);
        vibe= (Vibrator)mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Handles the result of the location settings request started by GeofenceClass, but only when
     * fine location is already granted. Any result other than cancel reruns the zone lookup with
     * location use on; a cancel hides the progress bar and falls back to the default zone with the
     * label "Select Zone".
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "ON ACTIVITY RESULT : "+requestCode);
        if(requestCode==GeofenceClass.REQUEST_LOCATION && isLocationPermissionGranted()){
            if(resultCode != Activity.RESULT_CANCELED) {
                checkZoneCount(true);
            }else{
                //show default zone
                baseActivityView.showProgressbar(false);
                refreshActivityWithNewZone(Constants.DEFAULT_ZONE_ID,"Select Zone",false);
            }
        }
    }

    /**
     * Loads the unlocked coupon's image on a worker ThreadClass; the callback receives the decoded
     * Bitmap and posts the notification with it. unlockedCoupon must be set before this runs.
     */
    private void loadImageAndShowNotification(){
        thread = new ThreadClass(mainActivity, "load_bitmap", unlockedCoupon.getImage(), new DataReceivedCallback() {
            @Override
            public void onDataReceived(Object object) {

                Bitmap bitmap = (Bitmap)object;
                showCouponNotification(bitmap);
                // Drops the reference once the notification is posted, so the next coupon creates
                // a fresh thread.
                thread=null;
            }

            @Override
            public void checkWorkStatusReport(int RES_CODE) {

            }
        });

        thread.start();
    }

    /**
     * Asks ThreadClass for stored campaigns in the background. When at least one exists, the first
     * is put into a new bundle under "coupon_data" and CampaignFragment is opened with it; an
     * empty or null list changes nothing.
     */
    void checkForCampaigns() {

        Thread thread=new ThreadClass(mainActivity, "get_campaign", "CAMPAIGN", new DataReceivedCallback() {
            @Override
            public void onDataReceived(Object object) {

                ArrayList<Coupon_info.Coupon_infoItem> couponInfoItems =(ArrayList<Coupon_info.Coupon_infoItem>)object;
                Log.i(TAG, "CAMPAIGN : "+couponInfoItems);
                if(couponInfoItems !=null && couponInfoItems.size()>0){

                    bundle= new Bundle();
                    bundle.putSerializable("coupon_data", couponInfoItems.get(0));
                    baseActivityView.moveToAnotherFragment(new CampaignFragment(), bundle, "CampaignFragment");
                }
            }

            @Override
            public void checkWorkStatusReport(int RES_CODE) {
            }
        });
        thread.start();
    }

    /**
     * Builds a big-picture notification for unlockedCoupon. Tapping it reopens MainActivity with
     * "notif_data" set to true and the current bundle attached, which onResumeCalled then unpacks.
     */
    private void showCouponNotification(Bitmap bitmap) {

        long when = System.currentTimeMillis();
        Intent notificationIntent = new Intent(mainActivity, MainActivity.class);
        notificationIntent.putExtra("notif_data", true);
        // The bundle nests inside the intent under "coupon_data"; onResumeCalled reads it back
        // with getBundleExtra using the same key.
        notificationIntent.putExtra("coupon_data", bundle);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(mainActivity.getResources(), R.mipmap.ic_launcher_new);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mainActivity);
        builder.setLargeIcon(icon)
                .setContentTitle(unlockedCoupon.getName())
                .setSmallIcon(R.mipmap.ic_launcher_new)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setVibrate(new long[] { 200, 200, 200, 200, 200})
                .setWhen(when);

        notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // On Android O and later a notification must name a channel, so the "decoded" channel
            // is created here before notify. Creating a channel that already exists again is
            // accepted by the platform.
            NotificationChannel notificationChannel = new NotificationChannel("decoded", "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            assert notificationManager != null;
            builder.setChannelId("decoded");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Posted under COUPON_NOTIFICATION_ID, the id cancelNotification removes.
        notificationManager.notify(COUPON_NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {

        if(notificationManager !=null){
            notificationManager.cancel(COUPON_NOTIFICATION_ID);
        }
    }

    /**
     * Shows the unlocked coupon 3000 ms after it is decoded. If the activity is visible at that
     * moment it vibrates and opens RecentlyUnlockedFragment; otherwise it flags the arrival and
     * posts a notification instead.
     */
    private void startAnimation(final Bundle bundle) {

        // remove progress bg layout
        baseActivityView.removeViewFromParent();
        // Stored so that onResumeCalled can open the same payload later if the activity was hidden
        // when the delay ran out.
        this.bundle=bundle;

        // The Handler is bound to the calling thread's looper; runOnUiThread makes sure the
        // fragment change happens on the main thread either way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(AppController.isActivityVisible(TAG)){
                            vibe.vibrate(400);
                            baseActivityView.moveToAnotherFragment(new RecentlyUnlockedFragment(), bundle, "RecentlyUnlocked");
                        }else{
                            // Consumed by onResumeCalled, which cancels the notification and shows
                            // the coupon directly when the user returns without tapping it.
                            hasCouponArrived = true;
                            loadImageAndShowNotification();
                        }
                    }
                });

            }
        },3000);
    }

    boolean isLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(mainActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Reads only grantResults[0], so each request must ask for a single permission and return at
     * least one result. Audio and location are asked in a chain: an audio grant leads to the
     * location request, and the location answer picks how zones are resolved.
     */
    void onPermissionResultsReceived(int requestCode, String[] permissions, int[] grantResults) {
Log.i(TAG, "GRANT RESULTS : "+requestCode+" : "+grantResults.length);
        // For a denied audio request, shouldShowRequestPermissionRationale returns false after
        // "never ask again". The view then shows a different alert from the one for a plain
        // denial. Before M there is no rationale, so the flag stays false.
        if(requestCode==REQ_PERM_AUDIO && grantResults[0] != PackageManager.PERMISSION_GRANTED){

            boolean showRationale=false;
            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {

                showRationale = mainActivity.shouldShowRequestPermissionRationale(
                        Manifest.permission.RECORD_AUDIO);
            }

            Log.i(TAG, "SHOW RATIONAL : "+showRationale);

            if(showRationale){
                baseActivityView.showPermissionAlert(true);
            }else{
                // never ask again selected
                baseActivityView.showPermissionAlert(false);
            }
        }

        if(requestCode==REQ_PERM_AUDIO && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            // Calling this again now finds audio granted, so it starts the recording service and
            // moves on to the location request.
            requestAudioPermission();
        }

        if(requestCode==REQ_USER_LOCATION && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            // Resets the stored coordinates to "0" before the location-based lookup refreshes
            // them.
            commonUtil.putSharedData("latitude","0");
            commonUtil.putSharedData("longitude","0");
            baseActivityView.onPermissionDialogDismissed();
            checkZoneCount(true);
        }

        if(requestCode==REQ_USER_LOCATION && grantResults[0]!=PackageManager.PERMISSION_GRANTED){
            // Without location the stored zone is marked "NA", and checkZoneCount(false) then
            // picks the restored zone id or the default zone.
            commonUtil.putSharedData("zone_id", "NA");
            baseActivityView.onPermissionDialogDismissed();
            checkZoneCount(false);
        }

    }

    /**
     * Fetches zones from the SDK asynchronously and reports them to the view. With
     * isPermissionGranted true it starts GeofenceClass to locate the user; when the list has
     * exactly one entry, that zone is adopted first. With false it applies newZoneId, or the
     * default zone when it is null. An empty or null list only shows a toast.
     */
    private void checkZoneCount(final boolean isPermissionGranted) {
        Log.i(TAG,"checkZoneCount ENTERED : "+isPermissionGranted);
        // The callback is also kept in transferDataCallBack, so the presenter holds a reference to
        // it after this call returns.
        trillsdk.getFilteredData("get_zone", null, transferDataCallBack=new TransferDataCallBack() {
            @Override
            public void checkMethod(Object object) {

                super.checkMethod(object);

                zoneInformations = (ArrayList<Zone_info.Zone_infoItem>)object;
                Log.i(TAG,"zoneInformations : "+(zoneInformations != null ? zoneInformations.size() : null));
                if (zoneInformations != null && zoneInformations.size() > 0) {
                    // Notify UI that zone count is received
                    baseActivityView.zoneInfoReceived(zoneInformations);

                    if (isCallFromOnCreate && isLocationPermissionGranted()) {
                        isCallFromOnCreate = false;
                        setAlarmForGeoNotifications();
                    }
                    if (isPermissionGranted) {

                        // With a single zone there is nothing to choose from, so it becomes the
                        // user's zone right away, in the field, the SDK and shared data, before
                        // geofencing starts.
                        if (zoneInformations.size() == 1) {
                            Log.i(TAG, "SINGLE ZONE IDENTIFIED 1: HENCE SETTING SAME AS USER ZONE");
                            zoneInfo = zoneInformations.get(0);
                            ZONE_ID = zoneInfo.getZone_id();
                            setZoneIdInSdk(ZONE_ID);
                            commonUtil.putSharedData("zone_id", ZONE_ID);
                        }

                        // Connecting to GoogleApi client
                        Log.i(TAG, "CONNECTING TO GOOGLE API CLIENT");
                        // The progress bar stays up until a refresh method or findNearestZone
                        // hides it after a zone is chosen.
                        baseActivityView.showProgressbar(true);
                        geofenceClass = new GeofenceClass(mainActivity,zoneInformations);
                        geofenceClass.start();

                    } else {

                        Log.i(TAG, "CHECK NEW ZONE ID : "+newZoneId);
                        if(newZoneId ==null){
                            newZoneId = Constants.DEFAULT_ZONE_ID;
                        }
                        setZone(newZoneId);
                    }
                } else {
                    baseActivityView.showToast(R.string.toast_no_zone_found);
                }
            }
        });
    }

    /**
     * Looks up zoneId in zoneInformations and refreshes the screen with every entry that matches.
     * With no match, or no list yet, nothing changes.
     */
    private void setZone(String zoneId) {
        Log.i(TAG, "NEW ZONE ID REC : "+zoneId);
        if(zoneInformations!=null && zoneInformations.size()>0){
            for(int i=0;i<zoneInformations.size();i++){

                if(zoneInformations.get(i).getZone_id().equals(zoneId)){
                    zoneInfo = zoneInformations.get(i);
                    refreshActivityWithNewZone(zoneInfo,false);
                }
            }
        }
    }

    private void setZoneIdInSdk(String zone_id) {

        if(trillsdk !=null){
            trillsdk.setZoneId(zone_id);
        }
    }

    /**
     * Runs on each resume: marks the activity visible and refills user fields when an auth token
     * is stored. Without "notif_data" it shows a coupon that arrived while hidden. With it, the
     * payload is opened from the notification and the extras are removed, so a later resume of the
     * same intent does not open it again.
     */
    void onResumeCalled(Intent intent) {

        Log.i(TAG, "on Resume : "+intent);
        AppController.activityResumed(TAG);
        String userToken = commonUtil.getSharedData("AUTH_TOKEN");
        if (userToken != null && !userToken.isEmpty()) {
            baseActivityView.fillDataInFields();
        }

        boolean isNotifyData=intent.getBooleanExtra("notif_data", false);
        Log.i(TAG, "IS NOTIF DATA : "+isNotifyData+" : "+hasCouponArrived);
        if(!isNotifyData){
            if(hasCouponArrived){
                cancelNotification();
                hasCouponArrived=false;
                baseActivityView.moveToAnotherFragment(new RecentlyUnlockedFragment(), bundle,"RecentlyUnlocked");
            }
        }else{
            commonUtil.putSharedData("tone_decoded","0");
            Log.i(TAG, " : ENTERED IN NOTIF DATA : ");
            hasCouponArrived=false;
            bundle = intent.getBundleExtra("coupon_data");
            // getInt returns 0 for a missing key. The coupon notification's bundle carries only
            // "coupon_data", so its type reads as 0, and any type other than 201 opens
            // RecentlyUnlockedFragment.
            int notifType=bundle.getInt("notif_type");
            Log.i(TAG, "NOTIF TYPE : "+notifType);

            if(notifType!=201) {
                baseActivityView.moveToAnotherFragment(new RecentlyUnlockedFragment(), bundle, "RecentlyUnlocked");

                intent.removeExtra("notif_data");
                intent.removeExtra("coupon_data");

            }else {

                baseActivityView.showProgressTimer(60000L);
                // For type 201 the "coupon_data" entry holds a zone rather than coupons, so it is
                // cast to a zone item and shown as a welcome into that zone.
                zoneInfo = (Zone_info.Zone_infoItem) bundle.getSerializable("coupon_data");

                intent.removeExtra("notif_data");
                intent.removeExtra("coupon_data");
                showRespectiveZone(zoneInfo);
            }

        }
    }

    /**
     * First step of the permission chain. Without audio permission it asks for it, and the answer
     * arrives in onPermissionResultsReceived. With it, recording starts and location is requested
     * next.
     */
    void requestAudioPermission() {
        Log.i(TAG, "REQUST AUDIO PERM");

        if (ActivityCompat.checkSelfPermission(mainActivity,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQ_PERM_AUDIO);
        } else {

            baseActivityView.startRecordingService();
            // Now requesting user location as well
            requestLocationPermission();
        }
    }

    /**
     * If fine location is missing it asks for it. Otherwise it resolves the zone: when the stored
     * last-tone time still counts as inside a zone, the stored zone id is restored through
     * checkZoneCount(false), and checkZoneCount(true) then runs in every case.
     */
    private void requestLocationPermission() {

        if (ActivityCompat.checkSelfPermission(mainActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Log.i(TAG, "ASKING LOCATION PERRMISSION : ");
            ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQ_USER_LOCATION);

        } else {
            Log.i(TAG, " LOCATION PERRMISSION PRESENT: ");

            String lastTone = commonUtil.getSharedData("last_tone");
            Log.i(TAG, "CHECK LAST TONE : " + lastTone);
            if (commonUtil.isUserInsideZone(lastTone)) {
                newZoneId = commonUtil.getSharedData("zone_id");
                Log.i(TAG, "CHECK LAST TONE : " + lastTone+" : "+newZoneId);
                checkZoneCount(false);
            }

            // This location-based lookup is issued whether or not the restore above ran, so two
            // SDK zone requests can be pending at once.
            checkZoneCount(true);
        }

    }

    /**
     * Picks a zone from the user's position; zoneInformations must be non-null and filled first.
     * Each zone's distance in km goes into a list in the same order as the zones. Then: a nearest
     * distance of 50 km or more means the user is outside the area; 1.5 km or more selects the
     * default zone with a 15-minute alarm; less selects the nearest zone with a 30-minute alarm.
     */
    public void findNearestZone(LatLng latLng) {


        Log.i(TAG, "ZONE INFORMATION : " + zoneInformations.size());
        final double MIN_ZONE_DIST = 1.500;

        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        Location userLocation = new Location("userLocation");
        userLocation.setLatitude(latitude);
        userLocation.setLongitude(longitude);

        ArrayList<Float> distanceWithZoneList = new ArrayList<>();
        int defaultZonePosition = 0;

        //loop is for finding nearest zone with respect to user current location
        for (int i = 0; i < zoneInformations.size(); i++) {

            final String zoneLat = zoneInformations.get(i).getLatitude();
            final String zoneLong = zoneInformations.get(i).getLongitude();

            // A zone at coordinates "0"/"0" or "0.0"/"0.0" is the default zone. It gets a fixed
            // distance of 49 km and its index is remembered; if there are several, the last one
            // wins.
            if ((zoneLat.equals("0") && zoneLong.equals("0")) ||
                    (zoneLat.equals("0.0") && zoneLong.equals("0.0"))) {
                defaultZonePosition = i;
                distanceWithZoneList.add(49f);

            } else {

                Location zoneLocation = new Location("zoneLocation");
                zoneLocation.setLatitude(Double.parseDouble(zoneLat));
                zoneLocation.setLongitude(Double.parseDouble(zoneLong));
                // distanceTo returns metres, so dividing by 1000 keeps every entry in km,
                // comparable with the 49, 50, 70 and 1.5 limits.
                distanceWithZoneList.add(userLocation.distanceTo(zoneLocation) / 1000);
            }
        }

        try {
            if (distanceWithZoneList.size() > 0) {

                float minDist =Collections.min(distanceWithZoneList);
                float maxDist =Collections.max(distanceWithZoneList);
                Log.i(TAG, "MINIMUM DIST RECEIVED : " + minDist+" : "+maxDist);

                // The default zone's 49 km keeps minDist under 50. When no other zone is nearer
                // and one is 70 km or more away, the user is outside the operating area; a zone
                // nearer than 49 km keeps the user inside, however far the others are.
                if(maxDist>=70 && minDist>=49){
                    minDist=50;
                }
                if (minDist>=50) {

                    baseActivityView.userOutsideOperationArea();

                } else {

                    // Example: distances [49, 0.8, 3.2] give a minimum of 0.8, below 1.5, so zone
                    // 1 is chosen. [49, 2.0] gives 2.0, so the default zone at index 0 is chosen.
                    // [49, 80] trips the 70 km rule, and the user is outside.
                    if(minDist>=MIN_ZONE_DIST){

                        zoneInfo = zoneInformations.get(defaultZonePosition);
                        // fire alarm 15 mins from now
                        setupAlarm(15);

                    }else{

                        // fire alarm 30 mins from now
                        setupAlarm(30);

                        // indexOf finds the first entry equal to the minimum, so on a tie the
                        // earlier zone in the list wins.
                        int minIndex = distanceWithZoneList.indexOf(minDist);
                        zoneInfo = zoneInformations.get(minIndex);
                    }

                    if(commonUtil !=null){
                        commonUtil = new CommonUtil(mainActivity);
                    }

                    Log.i(TAG, "NEAREST ZONE IDENTIFIED : " + zoneInfo.getZone_name());
                    commonUtil.putSharedData("zone_id", zoneInfo.getZone_id());
                    commonUtil.putSharedData("zone_name", zoneInfo.getZone_name());
                    // Show the nearest zone on UI
                    refreshActivityWithNewZone(zoneInfo,false);
                    vibe.vibrate(200);
                    baseActivityView.showProgressbar(false);
                }
            }else{
                // An empty zone list falls back to the default zone id with the label "Select
                // Zone".
                refreshActivityWithNewZone(Constants.DEFAULT_ZONE_ID,"Select Zone",false);
            }

            // Once a zone is chosen, or the user is found outside the area, location updates are
            // stopped.
            if(geofenceClass !=null){
                geofenceClass.stopLocationTracking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the FCM token as {"fcm_key": token} to the save-token endpoint. Of all result codes
     * only USER_OUTSIDE_CITY is acted on, by telling the view the user is outside the operating
     * area.
     */
    void saveFcmToken(String REQ_EVENT, String fcmToken) {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("fcm_key",fcmToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiReqModel = new ApiReqModel(REQ_EVENT, Constants.API_SAVE_FCM_TOKEN, Request.Method.POST, null,
                jsonObject, new AppCallbacks() {
            @Override
            public void workStatus(int RES_CODE) {
                switch (RES_CODE) {

                    case Constants.USER_OUTSIDE_CITY:
                        baseActivityView.userOutsideOperationArea();
                        break;
                }
            }
        });

        apiRequestClass=new ApiRequestClass(mainActivity, apiReqModel);
        apiRequestClass.loadInBackground();
    }

    private void releaseApiClassObject() {

        if(apiRequestClass !=null){
            apiRequestClass.cancelLoadInBackground();
            apiRequestClass=null;
        }
        if(transferDataCallBack !=null){
            transferDataCallBack=null;
        }
    }

    /**
     * Dispatches a decoded tone by status code. 200 carries coupons that are unlocked and shown
     * after a delay. 201 carries a zone to welcome the user into. 202 carries a campaign for the
     * view. 203 carries a contest, which opens only if it is unused. Each case acts only on a
     * non-empty list and uses its first element.
     */
    void decodedToneReceived(int FINAL_CODE, Object object) {
        switch (FINAL_CODE) {
            case 200:
                ArrayList<Coupon_info.Coupon_infoItem> couponPayload =
                        (ArrayList<Coupon_info.Coupon_infoItem>) object;

                if (couponPayload != null && couponPayload.size() > 0) {
                    bundle=new Bundle();

                    Log.i(TAG, "CHECK INTERACTION PAYLOAD : " + couponPayload.size());
                    unlockedCoupon = couponPayload.get(0);
                    // The tone code and image URL of the unlocked coupon are kept in shared data
                    // alongside the in-memory payload.
                    commonUtil.putSharedData("notif_code",String.valueOf(unlockedCoupon.getTone()));
                    commonUtil.putSharedData("notif_image",unlockedCoupon.getImage());
                    bundle.putSerializable("coupon_data", couponPayload);
                    startAnimation(bundle);
                }
                break;

            case 201:

                ArrayList<Zone_info.Zone_infoItem> zoneInfoItems = (ArrayList<Zone_info.Zone_infoItem>) object;
                Log.i(TAG, "zone info items :"+zoneInfoItems);
                if (zoneInfoItems != null && zoneInfoItems.size() > 0) {
                    zoneInfo = zoneInfoItems.get(0);
                    showRespectiveZone(zoneInfoItems.get(0));
                    // Records the decode time as "last_tone", which requestLocationPermission
                    // later checks with isUserInsideZone.
                    commonUtil.putSharedData("last_tone",commonUtil.getCurrentDateTime());

                }
                break;

            case 202:

                ArrayList<Coupon_info.Coupon_infoItem> campaignList = (ArrayList<Coupon_info.Coupon_infoItem>) object;
                if (campaignList != null && campaignList.size() > 0) {
                    Coupon_info.Coupon_infoItem campaignItem=campaignList.get(0);
                    baseActivityView.onCampaignDecoded(campaignItem);
                }
                break;

            case 203:

                ArrayList<Coupon_info.Coupon_infoItem> contestList = (ArrayList<Coupon_info.Coupon_infoItem>) object;
                if (contestList != null && contestList.size() > 0) {
                    Coupon_info.Coupon_infoItem contestItem=contestList.get(0);
                    if(contestItem.getIs_used()==0) {
                        vibe.vibrate(400);
                        // Unlike the 200 case, no new bundle is made here; the contest item is
                        // added to the existing shared bundle under "coupon_data", replacing any
                        // earlier value under that key.
                        bundle.putSerializable("coupon_data",contestItem);
                        baseActivityView.moveToAnotherFragment(new ContestFragment(),bundle,"CinemaFragment");
                    }
                }
                break;
        }
    }

    private void setupPullNotifAlarm() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);

            Intent i = new Intent(mainActivity, AlarmReceiver.class);
            i.setAction("action_pull_notif");

            PendingIntent pi = PendingIntent.getBroadcast(mainActivity, 0, i, 0);

        }
    }

    /**
     * Welcomes the user into a decoded zone: marks the welcome as shown, stamps "last_tone",
     * vibrates, fills and animates the welcome card with a 60000 ms timer, and then makes the zone
     * current while keeping the previous one.
     */
    private void showRespectiveZone(Zone_info.Zone_infoItem zoneInfo) {

        Log.i(TAG, "SHOW RESPOECTIVE ZONE : "+zoneInfo.getZone_code());
        commonUtil.putSharedData("welcome_shown", "yes");
        commonUtil.putSharedData("last_tone",commonUtil.getCurrentDateTime());

        Vibrator vibrator= (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);
        String userName=commonUtil.getSharedData("name");
        baseActivityView.onZoneChanged(userName,zoneInfo.getZone_name(),zoneInfo.getZone_image());
        baseActivityView.animateLayout(R.id.welcome_parent, true);
        baseActivityView.showHideLayout(R.id.welcome_zone_card,true);
        baseActivityView.showProgressTimer(60000L);
        refreshActivityWithNewZone(zoneInfo,true);
    }

    /**
     * Makes a zone current: the field, shared "zone_id"/"zone_name"/"zone_code", the SDK zone id,
     * and the view's fragments and title. Exceptions, such as a null item, are logged and
     * swallowed, which can leave shared data half written.
     */
    void refreshActivityWithNewZone(Zone_info.Zone_infoItem zone_infoItem,boolean shallUpdateZone) {
        try {
            zoneInfo = zone_infoItem;

            String currentZoneID=commonUtil.getSharedData("zone_id");
            // When shallUpdateZone is true, the stored zone id and name are copied to the "last_"
            // keys before being overwritten, unless the stored id equals the literal text
            // "zone_id".
            if(shallUpdateZone && !"zone_id".equals(currentZoneID)){
                commonUtil.putSharedData("last_zone_id",currentZoneID);
                commonUtil.putSharedData("last_zone_name",commonUtil.getSharedData("zone_name"));
            }

            String zone_id = zone_infoItem.getZone_id();
            String zone_name = zone_infoItem.getZone_name();
            commonUtil.putSharedData("zone_id", zone_id);
            commonUtil.putSharedData("zone_name", zone_name);
            commonUtil.putSharedData("zone_code",String.valueOf(zone_infoItem.getZone_code()));

            setZoneIdInSdk(zone_id);
            baseActivityView.updateFragmentOnZoneChange(null,null);
            baseActivityView.showProgressbar(false);
            baseActivityView.updateZoneName(zone_id, zone_name);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same refresh by plain id and name, for the default zone, which has no zone item. No
     * "zone_code" is written here, so it keeps its earlier value.
     */
    void refreshActivityWithNewZone(final String zone_id,final String zone_name,boolean shallUpdate) {
        try {
            if(shallUpdate){
                commonUtil.putSharedData("last_zone_id",commonUtil.getSharedData("zone_id"));
                commonUtil.putSharedData("last_zone_name",commonUtil.getSharedData("zone_name"));
            }

            commonUtil.putSharedData("zone_id", zone_id);
            commonUtil.putSharedData("zone_name", zone_name);
            setZoneIdInSdk(zone_id);
            baseActivityView.updateFragmentOnZoneChange(null,null);
            baseActivityView.showProgressbar(false);
            baseActivityView.updateZoneName(zone_id, zone_name);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the SDK to upload locally saved sync data. If the SDK was released, for example by
     * onDestroy, a new one is created and the method runs once more, now taking the first branch.
     */
    void uploadSyncedData() {

        if(trillsdk !=null){
            trillsdk.getFilteredData("SYNC", null, new TransferDataCallBack() {
                @Override
                public void checkWokStatus(int RES_CODE) {
                }
            });
        }else{
            this.trillsdk=new Trillsdk(mainActivity);
            uploadSyncedData();
        }

    }

    /**
     * Releases the SDK reference, marks the zone "NA" when location permission is gone, then stops
     * geofencing and interrupts its thread.
     */
    void onDestroy() {

        Log.i(TAG, " ON DESTROY CALLED");
        trillsdk =null;
        updateZoneIdOnAppClose();

        if(geofenceClass !=null){
            geofenceClass.stopGeofencing();
            geofenceClass.interrupt();
        }
    }

    private void updateZoneIdOnAppClose() {
        if (!this.isLocationPermissionGranted()) {
            commonUtil.putSharedData("zone_id", "NA");
        }
    }

    /**
     * Like requestLocationPermission, but with permission already granted it always runs the
     * location-based zone lookup, with no last-tone restore.
     */
    void reqCurrentLocation() {

        if (ActivityCompat.checkSelfPermission(mainActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQ_USER_LOCATION);

        } else {

          checkZoneCount(true);

        }
    }

    /**
     * Sends points as {"sync":[{coupon_id, action_type:"trill_points", action_value, timestamp}]}
     * to the sync endpoint. On no internet, or on a Volley error, the same object is saved through
     * the SDK's "save_sync" so it can be sent later.
     */
    void updateTrillPoints(int points) {

        JSONObject jsonObj = null;
        try {
            JSONArray jsonArray = new JSONArray();
            jsonObj = new JSONObject();

            trillPointsObj = new JSONObject();
            // The "coupon_id" field carries the stored auth token.
            trillPointsObj.put("coupon_id", commonUtil.getSharedData("AUTH_TOKEN"));
            trillPointsObj.put("action_type", "trill_points");
            trillPointsObj.put("action_value", points);
            trillPointsObj.put("timestamp", commonUtil.getCurrentDateTime());
            jsonArray.put(trillPointsObj);

            jsonObj.put("sync", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiReqModel apiReqModel = new ApiReqModel("points_capture", Constants.API_SYNC_TABLE_DATA, Request.Method.POST, null,
                jsonObj, new AppCallbacks() {
            @Override
            public void workStatus(int RES_CODE) {

                Log.i(TAG, "CHECK RES CODE : " + RES_CODE);
                // The callbacks read the trillPointsObj field rather than a local copy, so they
                // save the object built by the latest call of this method.
                if (RES_CODE == Constants.RES_INTERNET_NOT_PRESENT) {
                    baseActivityView.showToast(R.string.err_no_internet);
                    saveDataInSyncTable(trillPointsObj);
                }
            }

            @Override
            public void onVolleySuccess(JSONObject response) {
            }

            @Override
            public void onVolleyError(VolleyError error) {
                saveDataInSyncTable(trillPointsObj);
            }
        });

        apiRequestClass = new ApiRequestClass(mainActivity, apiReqModel);
        apiRequestClass.loadInBackground();
    }

    private void saveDataInSyncTable(JSONObject jsonObject) {
        trillsdk.getFilteredData("save_sync", jsonObject, new TransferDataCallBack() {
            @Override
            public void checkWokStatus(int RES_CODE) {
                super.checkWokStatus(RES_CODE);
            }
        });
    }

    /**
     * Starts zone setup: makes sure an SDK exists, arms the one-time geo-alarm flag, and resolves
     * a zone without location, from newZoneId or the default.
     */
    void setDefaultZone() {
        if(trillsdk ==null){
            trillsdk=new Trillsdk(mainActivity);
        }
        isCallFromOnCreate =true;
        checkZoneCount(false);

    }

    /**
     * Loads the welcome info for the stored zone, or for the default zone when none is stored, and
     * only when audio permission is granted. A successful JSON response is parsed with Gson into
     * WelcomeInfoRes and handed to the view under "welcome_info".
     */
    void checkWelcomeInfo() {

        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

            String zoneID = commonUtil.getSharedData("zone_id");
            if (zoneID == null || zoneID.isEmpty()) {
                zoneID = Constants.DEFAULT_ZONE_ID;
            }

            Log.i(TAG,"SONE ID : "+zoneID);

            // The zone id is appended straight to the welcome-info URL as its last path part.
            String REQ_URL = Constants.API_WELCOME_INFO + zoneID;
            apiReqModel = new ApiReqModel("welcome_info", REQ_URL, Request.Method.GET, null,
                    new JSONObject(), new AppCallbacks() {
                @Override
                public void workStatus(int RES_CODE) {

                    if (RES_CODE == Constants.RES_INTERNET_NOT_PRESENT) {
                        baseActivityView.showToast(R.string.err_no_internet);
                    }
                }

                @Override
                public void onVolleySuccess(JSONObject response) {

                    Log.i(TAG, "SUCCESS : " + response.toString());
                    Gson gson = new Gson();
                    WelcomeInfoRes welcomeInfoRes = gson.fromJson(response.toString(), WelcomeInfoRes.class);
                    baseActivityView.onDataReceived("welcome_info", welcomeInfoRes);
                }

                @Override
                public void onVolleyError(VolleyError error) {
                }
            });

            apiRequestClass = new ApiRequestClass(mainActivity, apiReqModel);
            apiRequestClass.loadInBackground();
        }

    }
    /**
     * Schedules the stop-service alarm time minutes from now, carrying the overflow from minutes
     * into hours by hand; time is 15 or 30 here, so one carry is enough.
     */
    private void setupAlarm(int time) {
        Calendar calendar = Calendar.getInstance();
        int hr=calendar.get(Calendar.HOUR_OF_DAY);
        int min=calendar.get(Calendar.MINUTE);
        Log.i(TAG, "HR AND MIN 1 : "+hr+" : "+min);
        min=min+time;

        // Example: at 14:50 with time 15, min becomes 65, which gives hr 15 and min 5, so the
        // alarm is set for 15:05:00 today.
        if(min>=60){
            hr++;
            min=min-60;
            if(hr>=24){
                hr=hr-24;
            }
        }

        Log.i(TAG, "HR AND MIN 2 : "+hr+" : "+min);
        try {

            calendar.set(Calendar.HOUR_OF_DAY, hr);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);

            setFiringPendingIntent(calendar);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets an exact RTC_WAKEUP alarm that sends "action_stop_service" to AlarmReceiver at the
     * given time; nothing is scheduled below Lollipop.
     */
    private void setFiringPendingIntent(Calendar calendar) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager am = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(mainActivity, AlarmReceiver.class);
            i.setAction("action_stop_service");
            // Request code 0 with FLAG 0 reuses a matching PendingIntent; the action differs from
            // the geo alarm's, so the two alarms do not replace each other.
            PendingIntent pi = PendingIntent.getBroadcast(mainActivity, 0, i, 0);
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.i(TAG, "Alarm set " + sdf.format(calendar.getTime()));
        }
    }



    /**
     * Starts a repeating alarm, beginning now and firing every 30 minutes (1000*60*30 = 1800000
     * ms), that sends "action_pull_notif" to AlarmReceiver with the current zone list nested in a
     * bundle under "zone_list".
     */
    private void setAlarmForGeoNotifications() {

        Log.i(TAG, "CHECK GEO NOTIF INFO : "+zoneInformations.size());
        Calendar calendar = Calendar.getInstance();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AlarmManager am = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(mainActivity.getApplicationContext(), AlarmReceiver.class);

            // pass the zone info list to alarm receiver using this bundle
            Bundle bundle =new Bundle();
            bundle.putSerializable("bundle_zone_list",zoneInformations);
            i.putExtra("zone_list",bundle);

            i.setAction("action_pull_notif");
            // Flags 0 keep the extras of a matching PendingIntent that already exists, so the zone
            // list sent is the one from the first registration unless that PendingIntent was
            // cancelled.
            PendingIntent pi = PendingIntent.getBroadcast(mainActivity, 0, i, 0);
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (1000*60*30), pi);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.i(TAG, "Alarm set GEO : " + sdf.format(calendar.getTime()));
        }
    }

}
