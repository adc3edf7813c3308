/*
 * Robolectric tests of the main screen against the test host. They cover zone choice (by device
 * location, mall list, place search and nearest-zone distance), the listening service and its
 * notifications, and screens opened by decoded tones. They also cover welcome, points and contest
 * flows, FCM token registration, permission results and points queued offline. `setUp` gives every
 * test a filled SDK database, a guest login under its own device id stored as AUTH_TOKEN, and the
 * user name Asha. `start` builds the activity through the shared controller that `click`, `text`,
 * `top` and the other view helpers read, so it must run before them. Tone reports reach the screen
 * through `listen`, which feeds the microphone and runs the service the screen started, or through
 * `decoded`, which sends the broadcast that service would.
 */
package com.zenvotra.trillzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenvotra.TestHost;
import com.zenvotra.Tones;
import com.zenvotra.sdk.Trillsdk;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.service.RecorderService;
import com.zenvotra.trillzone.ui.fragment.CampaignFragment;
import com.zenvotra.trillzone.ui.fragment.ContestFragment;
import com.zenvotra.trillzone.ui.fragment.RecentlyUnlockedFragment;
import com.zenvotra.trillzone.ui.fragment.TrillpointsFragment;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.ui.webview.CampaignActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's jobs: zone, listening, decoded tones, welcome, points, FCM token and offline sync. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String LAKESIDE = "zone-blr-lakeside", HARBOUR = "zone-mum-harbour";
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO, LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private Application app;
    private CommonUtil prefs;
    private com.zenvotra.sdk.CommonUtil sdkPrefs;
    private Trillsdk sdk;
    private String token;
    /**
     * Set by `start` and read by every view helper; a second `start` replaces it with the new
     * activity.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new CommonUtil(app);
        sdkPrefs = new com.zenvotra.sdk.CommonUtil(app);
        sdk = TestHost.behindKeyCheck(app);
        sdkPrefs.putSharedData("audio_source", "0");
        TestHost.fill(app, sdk);
        // The nanosecond device id gives each test a login no earlier run used; its token becomes
        // AUTH_TOKEN, and "Asha" appears later in the welcome message.
        token = TestHost.call("POST", "login/", null, new JSONObject().put("name", "N/A").put("email", "N/A")
                .put("login_type", "guest").put("device_id", "main-" + System.nanoTime())).getJSONObject("payload").getString("usertoken");
        prefs.putSharedData("AUTH_TOKEN", token);
        prefs.putSharedData("name", "Asha");
    }

    @Test
    public void deviceLocationAfterTheSettingsDialogFindsNoMallNearThenTheMallListSetsTheZone() throws Exception {
        // With location off, the screen asks through a settings dialog, whose result comes back
        // under request code 10.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        MainActivity main = start(AUDIO, LOCATION);
        TestHost.await("location dialog", () -> shadowOf(main).getLastIntentSenderRequest() != null);
        // Cancelling the dialog leaves the placeholder zone name.
        shadowOf(main).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
        assertEquals("Select Zone", text(R.id.zone_name));

        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // Turning location on and answering OK makes GeofenceClass start location updates, which
        // the next fix then reaches.
        shadowOf(main).callOnActivityResult(10, Activity.RESULT_OK, null);
        TestHost.await("location updates", () -> ShadowLog.getLogsForTag(" GeofenceClass").stream()
                .anyMatch(log -> log.msg.equals("start location monitor")));
        moveTo(12.9750, 77.5950);
        // Lakeside is 0.4 km away: the nearest mall, under 1.5 km.
        TestHost.await("nearest mall", () -> text(R.id.zone_name).equals("Lakeside Mall"));
        // Both the app's preferences and the SDK's get the chosen zone id.
        assertEquals(LAKESIDE, prefs.getSharedData("zone_id"));
        assertEquals(LAKESIDE, sdkPrefs.getSharedData("zone_id"));
    }

    @Test
    public void mallSelectionByListAndLastVisited() throws Exception {
        prefs.putSharedData("zone_id", LAKESIDE);
        prefs.putSharedData("zone_name", "Lakeside Mall");
        MainActivity main = start();
        click(R.id.btn_mall_selector);
        TestHost.idle(500);
        // The list shows Harbour Point first, so tapping row 0 picks it.
        assertEquals(Arrays.asList("Harbour Point Mall", "Lakeside Mall"), mallNames());
        mall(0).performClick();
        TestHost.idle(300);
        assertEquals("Harbour Point Mall", text(R.id.zone_name));

        // The last-visited row tapped before the mall list has arrived does nothing yet.
        controller.get().findViewById(R.id.btn_mall_selector).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The debouncer flag is forced back on because no idle followed the selector tap;
        // otherwise ButterKnife would swallow this tap, and the unchanged zone would prove nothing
        // about the handler.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        controller.get().findViewById(R.id.mall_last_visited).performClick();
        TestHost.idle(500);
        assertEquals("Harbour Point Mall", text(R.id.zone_name));
        // The last-visited row now shows Lakeside, the zone in place before Harbour Point was
        // picked.
        assertEquals("Lakeside Mall", text(R.id.mall_last_visited));
        click(R.id.mall_last_visited);
        TestHost.idle(300);
        assertEquals("Lakeside Mall", text(R.id.zone_name));
        assertEquals(LAKESIDE, sdkPrefs.getSharedData("zone_id"));
        // Picking a mall closes the sheet: nothing remains in the main container, and the toolbar
        // shows the app title.
        assertNull(top());
        assertEquals("TrillZone", text(R.id.toolbar_title));
    }

    @Test
    public void mallSelectionByPlaceSearchAndAutoDetect() throws Exception {
        // Adds a searchable place with its coordinates, so that picking its suggestion yields a
        // location.
        Places.addPlace("place-mg-road", "MG Road Metro", "Bangalore", 12.9756, 77.6066);
        MainActivity main = start();
        click(R.id.btn_mall_selector);
        TestHost.idle(500);
        AutoCompleteTextView search = main.findViewById(R.id.autocomplete_places);
        shadowOf(main).setCurrentFocus(search);
        search.setText("MG Road");
        TestHost.idle(300);
        search.showDropDown();
        TestHost.idle(100);
        // The suggestions live in the AutoCompleteTextView's private popup, read by reflection,
        // and the first row is clicked as a user would.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        // MG Road Metro is 1.3 km from Lakeside.
        TestHost.await("place searched", () -> text(R.id.zone_name).equals("Lakeside Mall"));
        assertNull(top());

        click(R.id.btn_mall_selector);
        TestHost.idle(500);
        // With fine location never granted in this test, auto-detect asks for it.
        click(R.id.auto_detect_loc);
        TestHost.idle(300);
        assertEquals(LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void grantedMicrophoneStartsTheListeningServiceWhoseNotificationOpensTheMainScreen() throws Exception {
        MainActivity main = start();
        // Request code 11 is the microphone request; granting it starts the service with the
        // start_foreground action.
        grant(main, 11, AUDIO);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("start_foreground", started.getAction());
        // An empty Tones input is fed before the service is built, so the service runs with no
        // codes to hear.
        Tones.feed(new Tones());
        RecorderService service = Robolectric.buildService(RecorderService.class, started).create().startCommand(0, 1).get();
        // The foreground notification must use the app's notif_title string, open MainActivity
        // when tapped, and have Stop as its first action.
        Notification listening = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notif_title), listening.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(listening.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Stop", listening.actions[0].title.toString());
    }

    @Test
    public void zoneToneHeardInFrontShowsTheWelcomeCardWhoseTimerCreditsPoints() throws Exception {
        MainActivity main = start(AUDIO);
        // The fed input holds one code; once the service hears it, the screen in front shows the
        // welcome card with the user's name and the zone.
        listen(new Tones().code(1, "2846"));
        TestHost.await("welcome card", () -> main.findViewById(R.id.welcome_zone_card).isShown());
        assertEquals("Hi Asha, welcome to Lakeside Mall", text(R.id.zone_welcome_message));
        assertEquals("Lakeside Mall", text(R.id.zone_name));
        assertTrue(main.findViewById(R.id.points_progress_parent).isShown());

        // Moving the main looper 61 seconds on lets the points timer run; the server profile must
        // then show 60 points, and the progress view must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestHost.await("points credited", () -> points() == 60);
        assertFalse(main.findViewById(R.id.points_progress_parent).isShown());
    }

    @Test
    public void toneHeardAwayBecomesANotificationWhoseTapShowsTheUnlockedCoupon() throws Exception {
        start(AUDIO);
        // Pausing and stopping puts the screen in the background, so the two heard codes must
        // surface as a notification instead.
        controller.pause().stop();
        listen(new Tones().code(1, "2846").code(5, "1023"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Waits until the coupon notification's title is the brand Urban Threads, not merely until
        // a notification with that id exists.
        TestHost.await("coupon notification", () -> shadowOf(notifications).getNotification(RecorderService.COUPON_NOTIFICATION_ID) != null
                && "Urban Threads".equals(String.valueOf(shadowOf(notifications).getNotification(RecorderService.COUPON_NOTIFICATION_ID)
                .extras.getCharSequence(Notification.EXTRA_TITLE))));
        Notification coupon = shadowOf(notifications).getNotification(RecorderService.COUPON_NOTIFICATION_ID);
        // Heads-up and sound, though the listening notification came first.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(coupon.getChannelId()).getImportance());

        // Restarting with the coupon's saved tap intent as the new intent replays the notification
        // tap on the same activity; the recently unlocked screen must then hold that one coupon.
        controller.restart();
        controller.newIntent(shadowOf(coupon.contentIntent).getSavedIntent());
        controller.resume();
        TestHost.idle(300);
        assertEquals(Arrays.asList("c-blr-offer"), couponIds(top()));
    }

    @Test
    public void campaignToneShowsThePopupWhoseTapOpensTheCampaignPage() throws Exception {
        MainActivity main = start(AUDIO);
        // Gson accepts these single-quoted literals because its fromJson parses leniently.
        decoded(202, coupon("{id:'c-blr-campaign',name:'Gadget week campaign',type:'CAMPAIGN',code:'CAMPBLR01'}"));
        assertEquals("Gadget week campaign", text(R.id.campaign_title));
        // Tapping the campaign popup must start CampaignActivity with the coupon's code as
        // campaign_code.
        click(R.id.campaign_dialog);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CampaignActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("CAMPBLR01", page.getStringExtra("campaign_code"));
    }

    @Test
    public void contestRedeemRefusesABadNumberThenSendsThePhoneNumberAndCloses() throws Exception {
        MainActivity main = start(AUDIO);
        decoded(203, coupon("{id:'c-blr-contest',name:'Win movie cash',type:'CONTEST',is_used:0}"));
        EditText phone = main.findViewById(R.id.contest_phone);
        // Five digits are refused with an error on the field.
        phone.setText("12345");
        click(R.id.contest_redeem);
        assertEquals("Please enter a valid 10-digit phone number.", phone.getError().toString());

        // A ten-digit number closes the contest screen and shows the confirmation toast.
        phone.setText("9876543210");
        click(R.id.contest_redeem);
        TestHost.await("contest closed", () -> top() == null);
        assertEquals("Your prize will be sent to your phone.", ShadowToast.getTextOfLatestToast());
        // A second claim by the same user is refused by the server, which shows that the first
        // redeem reached it with that phone number.
        JSONObject again = TestHost.call("POST", "contest/", token, new JSONObject().put("coupon_id", "c-blr-contest").put("phone_no", "9876543210"));
        assertEquals("contest already claimed", again.getString("message"));
    }

    @Test
    public void welcomeInfoOfTheZoneShowsItsCouponsOnStart() throws Exception {
        // With a stored zone id, the start shows that zone's welcome coupons; more offers then
        // opens the recently unlocked list with the zone's two coupons in that order.
        prefs.putSharedData("zone_id", LAKESIDE);
        MainActivity main = start(AUDIO);
        TestHost.await("welcome coupons", () -> main.findViewById(R.id.welcome_coupon_relative).isShown());
        click(R.id.welcome_more_offers);
        TestHost.idle(300);
        assertEquals(Arrays.asList("c-blr-hot", "c-blr-offer"), couponIds(top()));
    }

    @Test
    public void newPointsShowThePointsPopupOnStart() throws Exception {
        // show_dialog "yes" with 50 stored points makes the start open the points popup, which
        // must read "+50 trill points" and set show_dialog back to "no".
        prefs.putSharedData("show_dialog", "yes");
        prefs.putSharedData("trill_points", "50");
        MainActivity main = start();
        assertTrue(top() instanceof TrillpointsFragment);
        // points_txt is looked up inside main_container, so the popup's own text view is read.
        assertEquals("+50 trill points", ((TextView) main.findViewById(R.id.main_container).findViewById(R.id.points_txt)).getText().toString());
        assertEquals("no", prefs.getSharedData("show_dialog"));
    }

    @Test
    public void storedFcmTokenIsRegisteredOnStart() throws Exception {
        // A stored token is sent at start; the profile's fcm_key must then match, and IS_FCM_SAVED
        // must become "yes".
        prefs.putSharedData("FCM_TOKEN", "fcm-" + token);
        start();
        TestHost.await("token registered", () -> ("fcm-" + token).equals(profile().optString("fcm_key")));
        assertEquals("yes", prefs.getSharedData("IS_FCM_SAVED"));
    }

    @Test
    public void pointsEarnedOfflineAreQueuedThenUploadedOnTheNextStart() throws Exception {
        start(AUDIO);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network is saved so it can be put back later, then cleared to take the device
        // offline.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        decoded(201, zone(LAKESIDE));
        // After a minute with no network, crediting fails with the no-internet toast, and one
        // entry must land in the SDK's sync data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(app.getString(R.string.err_no_internet), ShadowToast.getTextOfLatestToast());
        TestHost.await("points queued", () -> query("get_sync_data").size() == 1);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The screen is torn down and started again online; the queued entry is then uploaded, and
        // the server must show 60 points.
        controller.pause().stop().destroy();
        start(AUDIO);
        TestHost.await("queued points uploaded", () -> points() == 60);
    }

    @Test
    public void nearestZoneByDistance() throws Exception {
        // Harbour Point as the default zone, which has no coordinates.
        sdk.updateRequest("updated_delete_zone", new JSONObject().put("zone_id", HARBOUR).put("latitude", "0").put("longitude", "0"));
        // Zero coordinates mark Harbour Point as the zone without a location, and the await checks
        // that it comes first in the SDK's zone query.
        TestHost.await("default zone", () -> "0".equals(((Zone_info.Zone_infoItem) query("get_zone").get(0)).getLatitude()));
        MainActivity main = start();
        // `findNearestZone` is called only after the presenter logs its zone list, so both zones
        // are available to it.
        TestHost.await("zones", () -> ShadowLog.getLogsForTag("MainActivityPresenter").stream().anyMatch(l -> l.msg.startsWith("zoneInformations")));

        // Lakeside sits at 12.9716, 77.5946 (the 80 km figure below agrees), so these points lie
        // 0.009°, 0.18° and 0.65° north of it, about 1.0, 20 and 72 km at 111.2 km per degree. At
        // 1 km Lakeside is chosen. At 20 km the coordinate-less Harbour Point is chosen and the
        // outside card stays hidden. At 72 km the outside card appears and the stored zone stays
        // Harbour Point.
        main.mainActivityPresenter.findNearestZone(new LatLng(12.9806, 77.5946));
        assertEquals("Lakeside Mall", text(R.id.zone_name));
        main.mainActivityPresenter.findNearestZone(new LatLng(13.1516, 77.5946));
        assertEquals("Harbour Point Mall", text(R.id.zone_name));
        assertEquals(HARBOUR, sdkPrefs.getSharedData("zone_id"));
        assertFalse(main.findViewById(R.id.user_outside_card).isShown());
        main.mainActivityPresenter.findNearestZone(new LatLng(13.6216, 77.5946));
        assertTrue(main.findViewById(R.id.user_outside_card).isShown());
        assertEquals(HARBOUR, prefs.getSharedData("zone_id"));
    }

    @Test
    public void nearestZoneWhileAnotherZoneIsFarAway() throws Exception {
        // Harbour Point 80 km north of Lakeside.
        sdk.updateRequest("updated_delete_zone", new JSONObject().put("zone_id", HARBOUR).put("latitude", "13.6916").put("longitude", "77.5946"));
        TestHost.await("far zone", () -> query("get_zone").stream().anyMatch(z -> "13.6916".equals(((Zone_info.Zone_infoItem) z).getLatitude())));
        MainActivity main = start();
        TestHost.await("zones", () -> ShadowLog.getLogsForTag("MainActivityPresenter").stream().anyMatch(l -> l.msg.startsWith("zoneInformations")));

        // The user is 1.0 km from Lakeside and 0.711° (about 79 km) from Harbour Point, so
        // Lakeside is chosen and no outside card shows.
        main.mainActivityPresenter.findNearestZone(new LatLng(12.9806, 77.5946));
        assertFalse(main.findViewById(R.id.user_outside_card).isShown());
        assertEquals(LAKESIDE, prefs.getSharedData("zone_id"));
    }

    @Test
    public void permissionResults() throws Exception {
        prefs.putSharedData("zone_name", "Lakeside Mall");
        MainActivity main = start();
        View alert = main.findViewById(R.id.dialog_card_alert);
        // Denied once: the explanation, whose Allow asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, true);
        // The last request is kept so that the Allow tap can be shown to make a new one.
        Object asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(11, new String[]{AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(alert.isShown());
        click(R.id.dialog_accept);
        assertFalse(alert.isShown());
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        // Denied for good: Allow opens the app's settings; Not now closes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, false);
        // With the rationale off, the same Allow opens the app-details settings page.
        main.onRequestPermissionsResult(11, new String[]{AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        click(R.id.dialog_accept);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Not now only closes the card; no service is started.
        main.onRequestPermissionsResult(11, new String[]{AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        click(R.id.dialog_reject);
        assertFalse(alert.isShown());
        assertNull(shadowOf(app).getNextStartedService());

        // Granting the microphone starts RecorderService and then asks for fine location under
        // request code 13.
        grant(main, 11, AUDIO);
        assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // When location is denied, zone_id becomes "NA" while the shown zone name stays the stored
        // Lakeside Mall.
        main.onRequestPermissionsResult(13, new String[]{LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        TestHost.idle(300);
        assertEquals("NA", prefs.getSharedData("zone_id"));
        assertEquals("Lakeside Mall", text(R.id.zone_name));
        grant(main, 13, LOCATION);
        // Granting location stores latitude "0"; GeofenceClass then checks the location settings
        // and logs success.
        assertEquals("0", prefs.getSharedData("latitude"));
        TestHost.await("location settings checked", () -> ShadowLog.getLogsForTag(" GeofenceClass").stream()
                .anyMatch(log -> log.msg.equals("SHOW LOCATION : SUCCESS")));
    }

    @Test
    public void decodedCodesOpenTheirScreens() throws Exception {
        MainActivity main = start(AUDIO);
        // Code 200 with no coupons opens nothing, even after four seconds.
        decoded(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(top());
        // An offer under code 200 opens nothing at once and the recently unlocked list four
        // seconds on, with the coupon's tone saved as notif_code.
        decoded(200, coupon("{id:'c-blr-offer',name:'Flat 20% off on apparel',type:'OFFER',tone:1023}"));
        assertNull(top());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("c-blr-offer"), couponIds(top()));
        assertEquals("1023", prefs.getSharedData("notif_code"));

        decoded(202, coupon("{id:'c-blr-campaign',name:'Gadget week campaign',type:'CAMPAIGN'}"));
        assertTrue(top() instanceof CampaignFragment);
        // A used contest (is_used 1) opens no contest screen, so the campaign stays on top; an
        // unused one replaces it.
        decoded(203, coupon("{id:'c-blr-contest',type:'CONTEST',is_used:1}"));
        assertTrue(top() instanceof CampaignFragment);
        decoded(203, coupon("{id:'c-blr-contest',type:'CONTEST',is_used:0}"));
        assertTrue(top() instanceof ContestFragment);

        // Code 201 with a stored zone record shows the welcome card, switches the zone name and
        // starts the points progress.
        decoded(201, zone(LAKESIDE));
        assertTrue(main.findViewById(R.id.welcome_zone_card).isShown());
        assertEquals("Lakeside Mall", text(R.id.zone_name));
        assertTrue(main.findViewById(R.id.points_progress_parent).isShown());
    }

    private MainActivity start(String... granted) throws Exception {
        // Granting before setup means the activity is created with those permissions already held;
        // with no arguments, nothing is granted.
        shadowOf(app).grantPermissions(granted);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.idle(300);
        return controller.get();
    }

    /** Taps the view, then lets the screen settle (ButterKnife ignores a second tap until then). */
    private void click(int id) throws Exception {
        controller.get().findViewById(id).performClick();
        TestHost.idle(100);
    }

    private void grant(MainActivity main, int requestCode, String permission) throws Exception {
        shadowOf(app).grantPermissions(permission);
        // Calls the result handler directly, as the framework would after the dialog, and idles
        // 300 ms for the work it starts.
        main.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestHost.idle(300);
    }

    /** The microphone hears this input once the listening service (asked for by the screen) starts. */
    private void listen(Tones input) {
        // The input is fed before the service is built; the next started service must be the one
        // the screen started, so the screen needs the microphone permission first.
        Tones.feed(input);
        Robolectric.buildService(RecorderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** What RecorderService broadcasts for an SDK report while the app is in front. */
    private void decoded(int code, Serializable... items) throws Exception {
        Bundle report = new Bundle();
        // Called with no items, it still sends an empty list under coupon_data beside the code.
        report.putSerializable("coupon_data", new ArrayList<>(Arrays.asList(items)));
        report.putInt("decoded_code", code);
        app.sendBroadcast(new Intent("LOCATION_UPDATED").putExtra("broadcast_type", "type_dedcoded").putExtra("on_data_rec", report));
        TestHost.idle(300);
    }

    private static Coupon_info.Coupon_infoItem coupon(String json) {
        return new Gson().fromJson(json, Coupon_info.Coupon_infoItem.class);
    }

    private Zone_info.Zone_infoItem zone(String id) throws Exception {
        for (Object zone : query("get_zone")) {
            // Returns the SDK's stored zone with this id, or throws AssertionError when the
            // database has none.
            if (((Zone_info.Zone_infoItem) zone).getZone_id().equals(id)) {
                return (Zone_info.Zone_infoItem) zone;
            }
        }
        throw new AssertionError("no zone " + id);
    }

    private List<?> query(String event) {
        return TestHost.query(sdk, event, null);
    }

    private Fragment top() {
        // Null when the main container holds no fragment, which the tests take to mean every popup
        // or sheet has closed.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @SuppressWarnings("unchecked")
    private static List<String> couponIds(Fragment recent) {
        // Fails unless the fragment is the recently unlocked list, then returns its coupons' ids
        // in argument order.
        assertTrue(recent instanceof RecentlyUnlockedFragment);
        List<String> ids = new ArrayList<>();
        for (Coupon_info.Coupon_infoItem item : (List<Coupon_info.Coupon_infoItem>) recent.getArguments().getSerializable("coupon_data")) {
            ids.add(item.getId());
        }
        return ids;
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private View mall(int position) {
        // Returns the item layout inside the row at this position, the view the tests tap.
        return ((android.view.ViewGroup) controller.get().findViewById(R.id.mall_list)).getChildAt(position).findViewById(R.id.linear_mall_item);
    }

    private List<String> mallNames() {
        android.view.ViewGroup list = controller.get().findViewById(R.id.mall_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_mall_name)).getText().toString());
        }
        return names;
    }

    private void moveTo(double latitude, double longitude) {
        // The fix is sent through both the GPS and the network providers, so it arrives whichever
        // one the app listens on.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setTime(System.currentTimeMillis());
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        }
    }

    private JSONObject profile() {
        try {
            return TestHost.call("GET", "user/", token, null).getJSONObject("payload");
        } catch (Exception e) {
            // Failures become AssertionError, so the call can be used inside await conditions.
            throw new AssertionError(e);
        }
    }

    private int points() {
        // optInt gives 0 when the profile has no points_available, so an await for 60 keeps
        // waiting instead of throwing.
        return profile().optInt("points_available");
    }
}
