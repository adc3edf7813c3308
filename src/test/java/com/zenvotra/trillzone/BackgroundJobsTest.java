/*
 * Robolectric tests of work the app does with no user on screen: geofence entries on newer and
 * older devices, the repeating geo alarm, the auto-stop alarm, FCM pushes and token refreshes,
 * connectivity changes and incoming calls. Outcomes are read from shadows (notifications,
 * broadcasts, services, alarms and logs) and from the test server, whose per-zone request counter
 * shows whether the app asked for a geo notification. Most tests first fill the SDK database with
 * two zones, build a signed-in main screen with location, and wait for the geofence-created log.
 * `fireGeoAlarmAt` and `moveTo` then drive the clock and the device position.
 */
package com.zenvotra.trillzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zenvotra.TestHost;
import com.zenvotra.sdk.Trillsdk;
import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.trillzone.service.AlarmReceiver;
import com.zenvotra.trillzone.service.GeofenceTransitionsIntentService;
import com.zenvotra.trillzone.service.RecorderService;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** The jobs that run without the user: geofences, alarms, pushes, token refresh, network and phone state. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Zone ids shared with the server's sample data; request counts and stored zones are keyed by
     * them.
     */
    private static final String LAKESIDE = "zone-blr-lakeside", HARBOUR = "zone-mum-harbour";
    private Application app;
    private CommonUtil prefs;
    private Trillsdk sdk;

    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new CommonUtil(app);
        // The SDK instance returned here is kept for filling and querying its database in the
        // helpers below.
        sdk = TestHost.behindKeyCheck(app);
    }

    @Test
    public void enteringAMallGeofenceWelcomesTheUserAndSwitchesTheMainScreen() throws Exception {
        MainActivity main = mainScreenWithLocation();
        // `geoRequests` is itself one request for the zone, so a later before + 2 means the app
        // asked once in between, while before + 1 (as in the skip test) means it did not ask.
        int before = geoRequests(HARBOUR);

        // A fix here must put the user inside the Harbour Point geofence; the zone name on screen
        // then changes without any tap.
        moveTo(12.9352, 77.6245);
        TextView zoneName = main.findViewById(R.id.zone_name);
        TestHost.await("zone from the geofence", () -> zoneName.getText().toString().equals("Harbour Point Mall"));
        TestHost.idle(500);
        // Notification id 102 carries the welcome text, and its tap must open MainActivity.
        Notification welcome = shown(102);
        assertEquals("Welcome to Trill Zone", welcome.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Visit Harbour Point Mall to unlock exciting offers", welcome.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(before + 2, geoRequests(HARBOUR));
        assertTrue(zoneSentToTheAppOnly());
    }

    @Test
    public void olderDevicesHandTheGeofenceToTheIntentService() throws Exception {
        fillSdkDatabase();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        int before = geoRequests(LAKESIDE);
        // The registration GeofenceClass makes on API <= 24.
        PendingIntent toService = PendingIntent.getService(app, 0, new Intent(app, GeofenceTransitionsIntentService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(LocationServices.API).build();
        // A 1000 m circle around Lakeside with an enter transition, routed to the service's
        // PendingIntent rather than to a broadcast.
        LocationServices.GeofencingApi.addGeofences(client, new GeofencingRequest.Builder().addGeofences(Arrays.asList(
                new Geofence.Builder().setRequestId(LAKESIDE).setCircularRegion(12.9716, 77.5946, 1000)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build())).build(), toService);

        // Delivering the enter transition starts the service the PendingIntent names; the test
        // then builds that service from the started intent and runs one start command.
        LocationServices.deliverGeofenceTransition(Geofence.GEOFENCE_TRANSITION_ENTER, LAKESIDE);
        Intent started = shadowOf(app).getNextStartedService();
        GeofenceTransitionsIntentService service = Robolectric.buildService(GeofenceTransitionsIntentService.class, started)
                .create().startCommand(0, 1).get();
        // Polls for up to 5 s for the service to call stopSelf; after the deadline the loop simply
        // ends and the assertions below decide.
        long end = System.currentTimeMillis() + 5000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // The zone is handled before the service stops itself.
        assertTrue(zoneSentToTheAppOnly());
        TestHost.await("zone broadcast", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "type_location".equals(i.getStringExtra("broadcast_type"))));
        // Notification 102 must now name Lakeside, the zone of the delivered transition.
        assertEquals("Visit Lakeside Mall to unlock exciting offers",
                shown(102).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        TestHost.idle(500);
        assertEquals(before + 2, geoRequests(LAKESIDE));
    }

    /** A zone was broadcast, and each zone broadcast goes to this app alone. */
    private boolean zoneSentToTheAppOnly() {
        // Works on a copy of the recorded broadcasts, so removeIf leaves the shadow's list alone,
        // and keeps only zone broadcasts.
        List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        sent.removeIf(intent -> !"type_location".equals(intent.getStringExtra("broadcast_type")));
        // An empty list yields false, so a run with no zone broadcast fails instead of passing
        // vacuously through allMatch.
        return !sent.isEmpty() && sent.stream().allMatch(intent -> app.getPackageName().equals(intent.getPackage()));
    }

    @Test
    public void nearZoneAlarmInOpeningHoursAsksTheServerForTheNearestZone() throws Exception {
        mainScreenWithLocation();
        int before = geoRequests(LAKESIDE);
        // Noon local time with a fix at 13.05, 77.60, about 8.7 km north of the Lakeside geofence
        // centre; the zone the app then stores as geo_notif_zone must be Lakeside.
        fireGeoAlarmAt(12, 13.05, 77.60);
        TestHost.await("nearest zone stored", () -> LAKESIDE.equals(prefs.getSharedData("geo_notif_zone")));
        TestHost.idle(500);
        assertEquals(before + 2, geoRequests(LAKESIDE));
    }

    @Test
    public void nearZoneAlarmSkipsAnUnchangedZoneAndResetsOutsideHours() throws Exception {
        mainScreenWithLocation();
        // With the same zone already stored, the noon alarm must not ask the server again: the
        // count grows only by the probe's own request.
        prefs.putSharedData("geo_notif_zone", LAKESIDE);
        int before = geoRequests(LAKESIDE);
        fireGeoAlarmAt(12, 13.05, 77.60);
        TestHost.idle(1000);
        assertEquals(before + 1, geoRequests(LAKESIDE));

        // At 3 a.m. the stored zone is reset to a fixed default id rather than to the nearest
        // zone.
        fireGeoAlarmAt(3, 13.05, 77.60);
        TestHost.await("default zone", () -> "8cd0d099-94b3-4b6e-2040-5e86cd442092".equals(prefs.getSharedData("geo_notif_zone")));
    }

    @Test
    public void autoStopAlarmStopsListening() throws Exception {
        // The alarm MainActivityPresenter.setupAlarm sets, fired (the sample malls never reach its branch).
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).setAction("action_stop_service"));
        TestHost.idle(100);
        // Stopping is read from the shadow's stopped-service queue; the 100 ms idle lets the
        // receiver run first.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(RecorderService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void pushRefreshesTheSdkDatabaseAndShowsTheLiveNotification() throws Exception {
        // The database starts empty because this test skips `fillSdkDatabase`, so the final count
        // of two shows that the push's database list made the SDK fetch zones.
        assertEquals(0, zones().size());
        // The push is a MESSAGING_EVENT intent: its database extra lists SDK events to run, its
        // notif extra is empty JSON, and its live extra describes the notification, with an image
        // URL on the test server.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("database", "[\"get_all_info\",\"store_all_info\"]")
                .putExtra("notif", "{}").putExtra("live", new JSONObject().put("id", "7").put("title", "Live at Lakeside")
                        .put("message", "Flash sale now").put("image", System.getProperty("trillzone.api.baseurl") + "uploads/feed-1.png").toString()));
        // The live notification, id 1200, is awaited; it must then carry the push's title and
        // text, a picture, and a tap that opens MainActivity.
        TestHost.await("live notification", () -> shown(1200) != null);
        Notification live = shown(1200);
        assertEquals("Live at Lakeside", live.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Flash sale now", live.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(live.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(), shadowOf(live.contentIntent).getSavedIntent().getComponent().getClassName());
        TestHost.await("zones from the server", () -> zones().size() == 2);
    }

    @Test
    public void tokenRefreshIsStoredAndSentForASignedInUser() throws Exception {
        String token = guestToken();
        prefs.putSharedData("AUTH_TOKEN", token);
        // The new token embeds the user token, so the value seen in the server profile can only
        // come from this refresh.
        FirebaseInstanceId.setToken("fcm-token-" + token);
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        TestHost.await("token sent", () -> ("fcm-token-" + token).equals(profile(token).optString("fcm_key")));
        assertEquals("fcm-token-" + token, prefs.getSharedData("FCM_TOKEN"));
        // The refreshed token is stored and reaches the server, yet IS_FCM_SAVED must read "no" on
        // this path.
        assertEquals("no", prefs.getSharedData("IS_FCM_SAVED"));
    }

    @Test
    public void connectivityChangeReachesTheManifestReceiver() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.idle(100);
        // The receiver logs "Online" while the shadow still has its default active network;
        // clearing the network makes the next broadcast log the failure message.
        assertTrue(ShadowLog.getLogsForTag("NetworkChangeReceiver").stream().anyMatch(log -> log.msg.startsWith("Online")));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.idle(100);
        assertTrue(ShadowLog.getLogsForTag("NetworkChangeReceiver").stream().anyMatch(log -> log.msg.startsWith("Conectivity Failure")));
    }

    @Test
    public void ringingPhoneForwardsTheCallerNumberInsideTheApp() throws Exception {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+919800000001"));
        TestHost.idle(100);
        // The receiver re-broadcasts the ringing number as a CHECK_CALL intent limited to the
        // app's package; get() fails the test if none was sent.
        Intent call = shadowOf(app).getBroadcastIntents().stream().filter(i -> "CHECK_CALL".equals(i.getAction())).findFirst().get();
        assertEquals("+919800000001", call.getStringExtra("NUMBER"));
        assertEquals(app.getPackageName(), call.getPackage());
    }

    /** The main screen of a signed-in user who allowed the microphone and location, with its geofences added. */
    private MainActivity mainScreenWithLocation() throws Exception {
        // Zones, a guest token and both permissions are put in place before the activity is built.
        // The method returns only once GeofenceClass logs that the geofences were created, so
        // callers can fire alarms or move the device straight away.
        fillSdkDatabase();
        prefs.putSharedData("AUTH_TOKEN", guestToken());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.await("geofences added", () -> ShadowLog.getLogsForTag(" GeofenceClass").stream()
                .anyMatch(log -> log.msg.equals("GEOFENCE CREATED SUCCESSFULLY")));
        return main;
    }

    /** Fires the app's repeating geo alarm with the clock at the given hour, the device then getting a fix there. */
    private void fireGeoAlarmAt(int hour, double latitude, double longitude) throws Exception {
        // Finds the scheduled alarm whose operation carries the action_pull_notif intent; it must
        // repeat every 30 minutes (30 × 60 × 1000 = 1,800,000 ms).
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> "action_pull_notif".equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().get();
        assertEquals(30 * 60 * 1000, alarm.interval);
        TimeZone zone = TimeZone.getDefault();
        try {
            // Picks a default time zone whose local hour equals the wanted hour, using offset =
            // (hour − UTC hour + 36) mod 24 − 12, which lies in −12..11. For hour 12 at 09 UTC: 39
            // mod 24 − 12 = 3, so UTC+3 reads 12. For hour 3 at 20 UTC: 19 − 12 = 7, and 20 + 7 =
            // 27, that is 03. The +36 keeps the sum positive, since hour − UTC hour is never below
            // −23.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12)));
            alarms.fireAlarm(alarm);
            TestHost.idle(100);
            // The fix is given after the alarm has had 100 ms to run, while the shifted time zone
            // still holds.
            moveTo(latitude, longitude);
            TestHost.idle(300);
        } finally {
            // The original default zone is restored even if firing fails, so later tests run on
            // the real clock.
            TimeZone.setDefault(zone);
        }
    }

    private void moveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // Only the GPS provider receives this fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private void fillSdkDatabase() throws Exception {
        // Asks the SDK to run its two fetch-and-store events, then waits until its zone query
        // returns both sample zones.
        sdk.saveNotifData(app, new ArrayList<>(Arrays.asList("get_all_info", "store_all_info")));
        TestHost.await("zones in the SDK database", () -> zones().size() == 2);
    }

    @SuppressWarnings("unchecked")
    private List<Object> zones() {
        // A one-element array lets the anonymous callback hand back its answer; a null from the
        // SDK becomes an empty list, so only a timeout leaves the slot null.
        List<Object>[] answer = new List[1];
        sdk.getFilteredData("get_zone", null, new TransferDataCallBack() {
            @Override
            public void checkMethod(Object data) {
                answer[0] = data == null ? new ArrayList<>() : (List<Object>) data;
            }
        });
        // Yields for up to 5 s for the callback; after the deadline the slot is returned as it is,
        // null included.
        long end = System.currentTimeMillis() + 5000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        return answer[0];
    }

    /** Starts the app's service for this intent's action, as the device does with a push or a new token. */
    @SuppressWarnings("unchecked")
    private void deliver(Intent intent) throws Exception {
        // Setting the package makes the manifest lookup resolve to the app's own service for this
        // action. That class is then loaded by name and given one start command, as when the
        // device delivers the intent.
        intent.setPackage(app.getPackageName());
        String service = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Robolectric.buildService((Class<? extends Service>) Class.forName(service), intent.setClassName(app, service)).create().startCommand(0, 1);
    }

    private Notification shown(int id) {
        // Null when no notification with that id has been posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String guestToken() throws Exception {
        // Each call logs in a new guest with placeholder fields and returns the user token from
        // the payload.
        return TestHost.call("POST", "login/", null, new JSONObject().put("name", "N/A").put("email", "N/A")
                .put("login_type", "guest").put("device_id", "N/A")).getJSONObject("payload").getString("usertoken");
    }

    private static JSONObject profile(String token) {
        try {
            // Wraps any failure in an unchecked exception, so the call can sit inside a lambda
            // condition.
            return TestHost.call("GET", "user/", token, null).getJSONObject("payload");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Asks the server for the zone's geo notification, which counts the requests made for it so far. */
    private static int geoRequests(String zoneId) throws Exception {
        return TestHost.call("GET", "zone/geolocation/?zone_id=" + zoneId, null, null).getJSONObject("payload").getInt("requests");
    }
}
