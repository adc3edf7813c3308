/*
 * Drives the app's secondary screens under Robolectric against a local test server that TestHost
 * starts once for the class. Each test begins from setUp's fresh server login, whose token and
 * cached profile values sit in the shared preferences the screens read. A test then builds an
 * activity, acts through tap, allow, answerCamera and facebook, and checks both the views and the
 * server's record through TestHost.call. tap and texts walk the live view tree, so they only see
 * what is shown. Most steps after an action idle or await, because the screens answer
 * asynchronously.
 */
package com.zenvotra.trillzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.zenvotra.TestHost;
import com.zenvotra.Tones;
import com.zenvotra.sdk.Trillsdk;
import com.zenvotra.trillzone.ui.fragment.CouponListFragment;
import com.zenvotra.trillzone.ui.fragment.GoKhanaStoreFragment;
import com.zenvotra.trillzone.ui.fragment.MallMapListFragment;
import com.zenvotra.trillzone.ui.fragment.SearchFragment;
import com.zenvotra.trillzone.ui.fragment.UserPreferencesFragment;
import com.zenvotra.trillzone.ui.livefeed.LiveFeedActivity;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.ui.mallstore.MallStoresActivity;
import com.zenvotra.trillzone.ui.profile.ProfileActivity;
import com.zenvotra.trillzone.ui.webview.BusinessActivity;
import com.zenvotra.trillzone.ui.webview.CampaignActivity;
import com.zenvotra.trillzone.ui.webview.GoKhanaActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The utility menu, profile, help, preferences, exclusive offers, live feed, business portal and campaign page. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Application app;
    /**
     * Wraps the app's shared preferences; tests seed values the screens read and read back what
     * the screens store.
     */
    private CommonUtil prefs;
    /**
     * Session token from setUp's login; TestHost.call takes it to read or change this user's
     * record on the server.
     */
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any setUp logs in against it.
        TestHost.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK returned here is the one that fill and setZoneId configure; the zone set on it
        // matches the zone_id stored below, so the SDK and the screens use the same mall.
        Trillsdk sdk = TestHost.behindKeyCheck(app);
        TestHost.fill(app, sdk);
        sdk.setZoneId("zone-blr-lakeside");
        // Each setUp sends a different social_id built from System.nanoTime. The profile and share
        // tests then expect this user's points on the server to start at 50.
        JSONObject user = TestHost.call("POST", "login/", null, new JSONObject().put("name", "Asha Rao")
                .put("email", "asha@example.com").put("login_type", "google").put("social_id", "g-" + System.nanoTime()))
                .getJSONObject("payload");
        token = user.getString("usertoken");
        prefs = new CommonUtil(app);
        prefs.putSharedData("AUTH_TOKEN", token);
        prefs.putSharedData("login_type", "google");
        prefs.putSharedData("name", "Asha");
        prefs.putSharedData("email", "asha@example.com");
        // The cached balance matches the server's starting 50; the redeem test expects it to fall
        // to 20 after a 30-point offer.
        prefs.putSharedData("points_available", "50");
        prefs.putSharedData("zone_id", "zone-blr-lakeside");
        prefs.putSharedData("zone_name", "Lakeside Mall");
        // Gives asynchronous setup work 1500 ms before any activity is built.
        TestHost.idle(1500);
    }

    @Test
    public void utilityMenuOpensGoKhanaStoresMapAndSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "Utility");
        // texts reads only shown views, so this also checks that the utility list is the page on
        // screen, in this order.
        assertEquals(Arrays.asList("GoKhana", "Stores", "Mall Map", "Search"), texts(main, R.id.utility_name));
        tap(main, "GoKhana");
        assertTrue(top(main) instanceof GoKhanaStoreFragment);
        // Store rows show their link as text. Tapping one starts an activity, and that intent is
        // fed to a real GoKhanaActivity to check that it loads the tapped address.
        tap(main, "http://foodstore.example/restaurant/5acb0643edef0e27b0d809a2");
        Intent store = shadowOf(main).getNextStartedActivity();
        GoKhanaActivity page = Robolectric.buildActivity(GoKhanaActivity.class, store).setup().get();
        assertEquals("http://foodstore.example/restaurant/5acb0643edef0e27b0d809a2", url(page));

        // Back from the store fragment returns to the utility list, so the next entries can be
        // tapped.
        main.onBackPressed();
        tap(main, "Stores");
        // Stores opens a separate activity rather than a fragment, so only the started intent's
        // class is checked.
        assertEquals(MallStoresActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, "Search");
        assertTrue(top(main) instanceof SearchFragment);
    }

    @Test
    public void mallStoresHaveATabPerFloorWithItsStoresAndAStoresCoupons() throws Exception {
        MallStoresActivity stores = Robolectric.buildActivity(MallStoresActivity.class).setup().get();
        // The floor tabs and their store lists come from the server, so the test waits until a
        // store name is shown.
        TestHost.await("floors", () -> TestHost.showing(stores.getWindow().getDecorView(), "Spice Route") != null);
        assertEquals("Stores at Lakeside Mall", stores.getSupportActionBar().getTitle().toString());
        assertNotNull(TestHost.showing(stores.getWindow().getDecorView(), "First Floor"));
        assertNotNull(TestHost.showing(stores.getWindow().getDecorView(), "Urban Threads"));

        // Switching to the second floor's tab must replace the list with that floor's stores.
        tap(stores, "First Floor");
        TestHost.await("first floor stores", () -> TestHost.showing(stores.getWindow().getDecorView(), "GadgetHub") != null);
        tap(stores, "GadgetHub");
        TestHost.await("the store's coupons", () -> TestHost.showing(stores.getWindow().getDecorView(), "Gadget week campaign") != null);
        // Opening a store puts its coupon list in frame_couponhistory and hides the floor tabs.
        assertTrue(stores.getSupportFragmentManager().findFragmentById(R.id.frame_couponhistory) instanceof CouponListFragment);
        assertEquals(View.GONE, stores.findViewById(R.id.profile_tabs).getVisibility());

        // The first back pops the coupon list and brings the tabs back. The second back has
        // nothing left to pop, so it finishes the activity.
        stores.onBackPressed();
        TestHost.idle(300);
        assertTrue(stores.findViewById(R.id.profile_tabs).isShown());
        stores.onBackPressed();
        assertTrue(stores.isFinishing());
    }

    @Test
    public void mallMapListsFloorsAndShowsAFloorsMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "Utility");
        tap(main, "Mall Map");
        assertTrue(top(main) instanceof MallMapListFragment);
        // Floors arrive from the server in this order and reuse the utility_name row id.
        TestHost.await("floors", () -> texts(main, R.id.utility_name).equals(Arrays.asList("Ground Floor", "First Floor")));
        assertEquals("Mall Map of Lakeside Mall", text(main, R.id.toolbar_title));

        // Choosing a floor renames the toolbar and shows the map panel. The picture loads later,
        // hence the await on the drawable.
        tap(main, "First Floor");
        assertEquals("First Floor", text(main, R.id.toolbar_title));
        assertTrue(main.findViewById(R.id.map_rel).isShown());
        TestHost.await("the floor's picture", () -> ((ImageView) main.findViewById(R.id.map_image)).getDrawable() != null);
        // The panel's own back button hides the map and restores the list title.
        main.findViewById(R.id.back_map).performClick();
        TestHost.idle(600);
        assertFalse(main.findViewById(R.id.map_rel).isShown());
        assertEquals("Mall Map", text(main, R.id.toolbar_title));
    }

    @Test
    public void profileShowsTheServersValuesOrTheCachedOnesOfflineAndLogsOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the navigation drawer so its entries are shown and tappable.
        main.findViewById(R.id.ic_navigation).performClick();
        tap(main, "Profile");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());

        // Keeps the controller so the same activity can be paused, stopped and restarted below.
        var shown = Robolectric.buildActivity(ProfileActivity.class, open).setup();
        ProfileActivity profile = shown.get();
        // Online, the screen shows the server's values: 50 with a " points" suffix, and the full
        // name from user/ rather than the shorter cached name.
        TestHost.await("points from user/", () -> text(profile, R.id.user_points).equals("50 points"));
        assertEquals("Asha Rao", text(profile, R.id.user_name));
        assertEquals("asha@example.com", text(profile, R.id.user_email));
        // Back from another app: the refresh on restart shows the points earned meanwhile.
        shown.pause().stop();
        // Awards 30 points on the server while the screen is stopped. 50 + 30 = 80 must appear
        // only once the restart refreshes the screen.
        TestHost.call("POST", "sync/", token, new JSONObject().put("sync", new JSONArray().put(new JSONObject()
                .put("coupon_id", token).put("action_type", "trill_points").put("action_value", 30))));
        shown.restart().resume();
        TestHost.await("points after restart", () -> text(profile, R.id.user_points).equals("80 points"));
        // The progress view is hidden once the refresh has finished.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_progress).getVisibility());

        // With no active network, a new profile screen falls back to cached values. It shows the
        // name stored in setUp, and the 80 that the online refresh saved, without the suffix, and
        // it shows a toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ProfileActivity offline = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        assertEquals("Asha", text(offline, R.id.user_name));
        assertEquals("80", text(offline, R.id.user_points));
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());

        // This button logs out: login_type becomes Guest and the screen finishes.
        offline.findViewById(R.id.profile_edit_pref).performClick();
        assertEquals("Guest", prefs.getSharedData("login_type"));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void helpSendsAConcernAndRefusesAnInvalidEmail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ic_navigation).performClick();
        tap(main, "Help");
        // The help form starts with the stored email.
        assertEquals("asha@example.com", text(main, R.id.help_email));
        ((TextView) main.findViewById(R.id.help_email)).setText("asha@");
        ((TextView) main.findViewById(R.id.help_concern)).setText("My coupon code was refused");
        // An address with nothing after @ is refused with a toast, and the typed concern is kept
        // for another try.
        tap(main, "Send");
        assertEquals("Please enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());
        assertEquals("My coupon code was refused", text(main, R.id.help_concern));

        ((TextView) main.findViewById(R.id.help_email)).setText("asha@example.com");
        tap(main, "Send");
        // The concern field is cleared only when the server has accepted the message.
        TestHost.await("the server's answer", () -> text(main, R.id.help_concern).isEmpty());
        assertEquals("We have received your concern.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preferencesStartTickedFromTheSavedChoiceAndPostTheNewOne() throws Exception {
        // The saved choice, in the cached JSON form the screen reads to pre-tick categories.
        prefs.putSharedData("user_pref", "{\"preference_list\":[\"Food\"]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ic_navigation).performClick();
        tap(main, "Preferences");
        // Four categories come from the server. texts with tick_img keeps only names whose tick is
        // shown, so only Food starts ticked.
        TestHost.await("categories", () -> texts(main, R.id.cat_name).size() == 4);
        assertEquals(Arrays.asList("Food"), texts(main, R.id.cat_name, R.id.tick_img));
        // A row's holder reused for another category shows that category's tick, not its own.
        RecyclerView grid = main.findViewById(R.id.preference_list);
        // A fresh holder is bound first to the ticked row and then to an unticked one. The GONE
        // check proves that binding clears the tick as well as setting it.
        RecyclerView.ViewHolder holder = grid.getAdapter().onCreateViewHolder(grid, 0);
        grid.getAdapter().onBindViewHolder(holder, texts(main, R.id.cat_name).indexOf("Food"));
        grid.getAdapter().onBindViewHolder(holder, texts(main, R.id.cat_name).indexOf("Fashion"));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tick_img).getVisibility());

        // Fashion is added to Food. Saving leaves the preferences fragment, and both the server
        // and the cache then hold Food then Fashion, in the order they were chosen.
        tap(main, "Fashion");
        tap(main, "Show my offers");
        TestHost.await("preferences saved", () -> !(top(main) instanceof UserPreferencesFragment));
        JSONArray saved = TestHost.call("GET", "user/", token, null).getJSONObject("payload").getJSONArray("preference_list");
        assertEquals("[\"Food\",\"Fashion\"]", saved.toString());
        assertEquals("{\"preference_list\":[\"Food\",\"Fashion\"]}", prefs.getSharedData("user_pref"));

        // Back from a screen opened on top, the categories show again; "Select all" adds each once.
        main.navigateInActivity(new UserPreferencesFragment(), UserPreferencesFragment.TAG, null, "normal");
        TestHost.await("categories", () -> texts(main, R.id.cat_name).size() == 4);
        // Opening search on top and going back recreates the preferences view, which must load the
        // four categories again.
        main.navigateInActivity(new SearchFragment(), SearchFragment.TAG, null, "normal");
        TestHost.idle(500);
        main.onBackPressed();
        TestHost.await("categories again", () -> texts(main, R.id.cat_name).size() == 4);
        // Food and Fashion are already chosen. Select all must still give four names with none
        // repeated, listed here alphabetically.
        tap(main, "Select all");
        tap(main, "Show my offers");
        TestHost.await("all saved", () -> !(top(main) instanceof UserPreferencesFragment));
        saved = TestHost.call("GET", "user/", token, null).getJSONObject("payload").getJSONArray("preference_list");
        assertEquals("[\"Electronics\",\"Fashion\",\"Food\",\"Movies\"]", saved.toString());
    }

    @Test
    public void exclusiveOffersRedeemForPointsAndAreRefusedWhenPointsAreShort() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ic_navigation).performClick();
        tap(main, "Exclusive Offers");
        // Two offers come from the server; each row shows its cost in points.
        TestHost.await("offers from exclusive/", () -> texts(main, R.id.offer_title).size() == 2);
        assertEquals(Arrays.asList("30 points", "500 points"), texts(main, R.id.points_req));

        // Opening an offer shows its cost. Redeeming it spends 30 of the cached 50, leaving 20.
        // The button then reads REDEEMED and the code is shown.
        tap(main, "Free coffee");
        assertEquals("Require 30 points", text(main, R.id.points_req_text));
        tap(main, "Redeem");
        TestHost.await("the redeemed code", () -> text(main, R.id.offer_code).equals("COFFEE50"));
        assertEquals("REDEEMED", text(main, R.id.btn_redeem));
        assertEquals("20", prefs.getSharedData("points_available"));
        assertEquals("Offer redeemed", ShadowToast.getTextOfLatestToast());

        // Back on the list, the redeemed row shows REDEEMED instead of its cost.
        main.onBackPressed();
        TestHost.await("the list again", () -> texts(main, R.id.points_req).equals(Arrays.asList("REDEEMED", "500 points")));
        // The 500-point offer exceeds the 20 available. The server refuses it with that message as
        // a toast, the button keeps its label, and the server's balance stays at 20.
        tap(main, "Wireless headphones");
        tap(main, "Redeem");
        TestHost.await("the refusal", () -> "Not enough points: 500 needed, 20 available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Redeem", text(main, R.id.btn_redeem));
        assertEquals(20, TestHost.call("GET", "user/", token, null).getJSONObject("payload").getInt("points_available"));

        // Left before the reply to a redeem: the reply is dropped with the screen.
        main.findViewById(R.id.btn_redeem).performClick();
        main.onBackPressed();
        // After 1000 ms the list is unchanged, so no late reply redrew it.
        TestHost.idle(1000);
        assertEquals(Arrays.asList("REDEEMED", "500 points"), texts(main, R.id.points_req));
    }

    @Test
    public void liveFeedListsPostsCountsALikeAndPostsASelfie() throws Exception {
        // Reads the first page straight from the server, so the expected post count and caption
        // come from the same data the screen gets.
        JSONArray page = TestHost.call("GET", "live/feeds/?page_no=1", null, null).getJSONArray("payload");
        LiveFeedActivity feed = Robolectric.buildActivity(LiveFeedActivity.class).setup().get();
        TestHost.await("posts from live/feeds/", () -> texts(feed, R.id.feed_user_name).size() == page.length());
        assertEquals(page.getJSONObject(0).getString("caption"), texts(feed, R.id.feed_caption).get(0));

        ViewGroup list = feed.findViewById(R.id.shareFeeedList);
        // Tapping the first post's thumb sends a like. Both the row and the server must show the
        // old count plus one.
        list.getChildAt(0).findViewById(R.id.thumb_img).performClick();
        int likes = page.getJSONObject(0).getInt("post_likes") + 1;
        TestHost.await("the like counted", () -> texts(feed, R.id.feed_like).get(0).equals(String.valueOf(likes)));
        assertEquals(likes, firstPost().getInt("post_likes"));

        // Gives the device a front camera before the selfie flow looks for one. The permission
        // grant and the captured picture follow.
        camera();
        tap(feed, "Share a selfie");
        allow(feed);
        answerCamera(feed);
        assertTrue(feed.findViewById(R.id.selfieCard).isShown());
        ((TextView) feed.findViewById(R.id.captionTxt)).setText("Selfie at Lakeside");
        // Posting puts the selfie first in the feed. The server's first post carries the login
        // name and an uploaded picture path, and the progress overlay is gone.
        tap(feed, "Post on TrillZone");
        TestHost.await("the selfie in the feed", () -> texts(feed, R.id.feed_caption).get(0).equals("Selfie at Lakeside"));
        JSONObject post = firstPost();
        assertEquals("Asha Rao", post.getString("username"));
        assertTrue(post.getString("picture").contains("/v1/uploads/"));
        assertFalse(feed.findViewById(R.id.pogressRelative).isShown());
        assertEquals("Published Successfully", ShadowToast.getTextOfLatestToast());
        // A second selfie needs no allow step: the permission is already granted, so the capture
        // must start at once.
        tap(feed, "Share a selfie");
        answerCamera(feed);
    }

    @Test
    public void liveFeedTellsGuestsToLogInAndCreditsAFacebookShare() throws Exception {
        // A guest may take the selfie, but posting to the feed is refused with a toast.
        prefs.putSharedData("login_type", "Guest");
        FacebookActivity.setAccount("fb-77", "Asha Rao", "asha@example.com", null, "fb-token-77");
        LiveFeedActivity feed = Robolectric.buildActivity(LiveFeedActivity.class).setup().get();
        camera();
        tap(feed, "Share a selfie");
        allow(feed);
        answerCamera(feed);
        tap(feed, "Post on TrillZone");
        assertEquals("Please log in to post.", ShadowToast.getTextOfLatestToast());

        // Facebook posting first shows the channel panel. Its login button starts Facebook's
        // activity, whose answer stores fb_token and leads on to the share dialog.
        tap(feed, "Post on Facebook");
        assertTrue(feed.findViewById(R.id.channelSelection).isShown());
        feed.findViewById(R.id.btn_fb_login_new).performClick();
        facebook(feed);
        TestHost.await("the share dialog", () -> shadowOf(feed).peekNextStartedActivityForResult() != null);
        assertEquals("fb-token-77", prefs.getSharedData("fb_token"));
        // Answering the share credits 30 points on the server: 50 + 30 = 80.
        facebook(feed);
        TestHost.await("30 points for the share", () -> pointsOnServer() == 80);
        assertEquals("Published Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveFeedPointsTheServerRefusesAreEachKeptForTheNextSync() throws Exception {
        // An expired token makes the server refuse each points update. The presenter, built with a
        // null view, must queue each one locally, so two rows appear rather than one merged row or
        // none.
        prefs.putSharedData("AUTH_TOKEN", "expired-token");
        var points = new com.zenvotra.trillzone.ui.livefeed.LiveFeedPresenter(app, null);
        points.updateTrillPoints(10);
        points.updateTrillPoints(30);
        // The same SDK instance the presenter writes to, so its local sync table can be queried.
        Trillsdk sdk = AppController.getInstance().getTrillSdk((android.content.Context) app);
        TestHost.await("both entries queued", () -> TestHost.query(sdk, "get_sync_data", null).size() == 2);
        List<Integer> values = new ArrayList<>();
        for (Object row : TestHost.query(sdk, "get_sync_data", null)) {
            values.add(((com.zenvotra.sdk.modal.Sync_data.Sync_dataItem) row).getAction_value());
        }
        // Sorted because the two updates may be queued in either order.
        values.sort(null);
        assertEquals(Arrays.asList(10, 30), values);
    }

    @Test
    public void businessPortalUploadsACameraOfferAndReloads() throws Exception {
        BusinessActivity portal = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        WebView web = portal.findViewById(R.id.busines_webview);
        assertEquals("https://client.portal.example/", url(portal));
        // Acts as the portal finishing an upload-camera page: the token query value is saved and
        // the share card appears.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://client.portal.example/upload-camera?token=client-9");
        assertTrue(portal.findViewById(R.id.card_share).isShown());
        assertEquals("client-9", prefs.getSharedData("client_access_token"));

        camera();
        // The first click asks for the camera permission; after allow, the second click starts the
        // capture.
        portal.findViewById(R.id.card_share).performClick();
        allow(portal);
        portal.findViewById(R.id.card_share).performClick();
        answerCamera(portal);
        assertTrue(portal.findViewById(R.id.card_offer).isShown());
        // Posting the offer ends with the portal reloaded at its upload page, flagged as uploaded,
        // and a toast.
        portal.findViewById(R.id.btn_offer_post).performClick();
        TestHost.await("the reload", () -> url(portal).equals("https://client.portal.example/index.php#upload-camera?image_uploaded=true"));
        assertEquals("Published Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void campaignPageLoadsWithCodeAndTokenAndReloadsWithTheDecodedCode() throws Exception {
        CampaignActivity campaign = Robolectric.buildActivity(CampaignActivity.class,
                new Intent(app, CampaignActivity.class).putExtra("campaign_code", "CAMPBLR01")).setup().get();
        // The first address joins the campaign code from the extra with the stored token.
        assertEquals("https://campaign.sample-offers.example/CAMPBLR01?access_token=" + token, url(campaign));

        // After Tones is fed 4, a page start on the code's correlation path makes the activity
        // reload with decoded=4.
        Tones.feed(new Tones().correlation(4));
        WebView web = campaign.findViewById(R.id.campaign_webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://campaign.sample-offers.example/CAMPBLR01/correlation", null);
        TestHost.await("the decoded page", () -> url(campaign).equals("https://campaign.sample-offers.example/CAMPBLR01?decoded=4"));
        // A permission request interrupted: the empty results count as refused.
        campaign.onRequestPermissionsResult(100, new String[0], new int[0]);
        // The reload carries permission=false and the token again.
        assertEquals("https://campaign.sample-offers.example/CAMPBLR01?permission=false&access_token=" + token, url(campaign));

        // The welcome page loads with the token once, also when its view returns from the back stack.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each navigation is followed by an idle, so fragment transactions and web loads settle
        // before the next step.
        main.navigateInActivity(new com.zenvotra.trillzone.ui.fragment.WelcomeFragment(), "WelcomeFragment", null, "normal");
        TestHost.idle(300);
        main.navigateInActivity(new SearchFragment(), SearchFragment.TAG, null, "normal");
        TestHost.idle(300);
        main.onBackPressed();
        TestHost.idle(300);
        assertEquals("https://campaign.app.example/welcome?access_token=" + token,
                shadowOf((WebView) main.findViewById(R.id.welcome_webView)).getLastLoadedUrl());
    }

    private JSONObject firstPost() throws Exception {
        // The first payload entry of page 1 is the post the feed shows on top; the like and selfie
        // checks rely on that.
        return TestHost.call("GET", "live/feeds/?page_no=1", null, null).getJSONArray("payload").getJSONObject(0);
    }

    private int pointsOnServer() {
        // Rethrows any checked failure as AssertionError, so this can serve inside an await
        // condition.
        try {
            return TestHost.call("GET", "user/", token, null).getJSONObject("payload").getInt("points_available");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The device has a front camera. */
    private void camera() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera index 0 is the front-facing camera that the selfie and portal flows must find.
        ShadowCamera.addCameraInfo(0, front);
    }

    /** The user allows what the screen asks for. */
    private void allow(Activity activity) throws Exception {
        // Grants exactly the permissions last requested, then delivers the result. A zero-filled
        // array marks every entry as granted, since PERMISSION_GRANTED is 0.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        TestHost.idle(300);
    }

    /** The camera app: writes a picture where the capture intent asks and returns RESULT_OK. */
    private void answerCamera(Activity activity) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // Fails unless the screen's latest for-result start is an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Writes a 60x80 filled bitmap as PNG to the EXTRA_OUTPUT uri, because the capture
        // contract hands back the full picture there rather than in the result intent.
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffffcc80);
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty result intent is enough, since the picture is already at the uri.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        TestHost.idle(500);
    }

    /** Facebook's activity answers the login or share the screen started. */
    private static void facebook(Activity activity) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Built with the started intent, so the Facebook activity answers that exact login or
        // share request.
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        TestHost.idle(500);
    }

    private static Fragment top(MainActivity main) {
        // The fragment currently in main_container, whose type tells which screen is showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static String url(Activity activity) {
        // The last address loaded into the web view that TestHost finds under the decor view.
        return shadowOf(TestHost.webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /** Taps what shows this text, as a finger does: the nearest clickable view holding it. */
    private static void tap(Activity activity, String text) throws Exception {
        // Climbs from the view holding the text to its first clickable ancestor, as a touch
        // reaches the nearest clickable view. It then idles 500 ms so the click's effects settle.
        View view = TestHost.showing(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestHost.idle(500);
    }

    private static String text(Activity activity, int id) {
        // The id must belong to a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views with this id, in screen order; with shownSibling, only where that sibling shows too. */
    private static List<String> texts(Activity activity, int id, int... shownSibling) {
        List<String> texts = new ArrayList<>();
        // Walks the whole window from the decor view, so views in any fragment or dialog of the
        // window count.
        collect(activity.getWindow().getDecorView(), id, shownSibling, texts);
        return texts;
    }

    private static void collect(View view, int id, int[] shownSibling, List<String> texts) {
        // A hidden view ends the walk for its subtree, since nothing under it can be shown.
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            View row = view;
            // Climbs from the matched text to the nearest ancestor that contains the first sibling
            // id; only shownSibling[0] is used. For example, cat_name with tick_img keeps Food
            // only while its own row's tick is shown.
            while (shownSibling.length > 0 && row.findViewById(shownSibling[0]) == null) {
                row = (View) row.getParent();
            }
            if (shownSibling.length == 0 || row.findViewById(shownSibling[0]).isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        // Visits children in index order, so results follow the layout's order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, shownSibling, texts);
        }
    }
}
