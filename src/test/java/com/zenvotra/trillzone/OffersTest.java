/*
 * Drives the app's offer screens under Robolectric against a host that starts once for the class,
 * checking both what each screen shows and what reaches the host. Before each test, setUp logs in
 * a fresh guest, stores its token where the app reads it and selects the Lakeside zone. Each test
 * then opens MainActivity or CouponHistoryActivity and acts through clicks, back presses and
 * typing. All view helpers read the shared screen field, so they act on whichever activity was
 * opened last. Coupons come from the SDK's local database through query, and favourite state is
 * cross-checked against the host's get_all_info payload.
 */
package com.zenvotra.trillzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gtomato.android.ui.widget.CarouselView;
import com.zenvotra.TestHost;
import com.zenvotra.sdk.Trillsdk;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.ui.couponhistory.CouponHistoryActivity;
import com.zenvotra.trillzone.ui.fragment.CouponListFragment;
import com.zenvotra.trillzone.ui.fragment.RecentlyUnlockedFragment;
import com.zenvotra.trillzone.ui.fragment.UnlockedCouponFragment;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.ui.webview.CampaignActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The Offers tab, coupon cards and detail, the bottom sheet's carousel and search, with the zone's sample data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffersTest {

    /**
     * LAKESIDE is the zone whose sample coupons the assertions expect. NO_ZONE is the id the
     * empty-state test switches to, where every list must show its no-coupon view.
     */
    private static final String LAKESIDE = "zone-blr-lakeside", NO_ZONE = "8cd0d099-94b3-4b6e-2040-5e86cd442092";
    private Application app;
    private CommonUtil prefs;
    /**
     * SDK instance returned by TestHost.behindKeyCheck and filled before each test; query and
     * local read and write its database through it.
     */
    private Trillsdk sdk;
    /**
     * User token from the guest login in setUp; stored as AUTH_TOKEN and also sent with the direct
     * redeem call in the hot-coupon test.
     */
    private String token;
    /**
     * Activity most recently opened by main() or by a test. top, container, back, type and results
     * all read from it, so a test must set it before using them.
     */
    private Activity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test; every setUp and test then talks to this same host.
        TestHost.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sdk = TestHost.behindKeyCheck(app);
        TestHost.fill(app, sdk);
        // A new device_id on each run, built from System.nanoTime, makes every login a distinct
        // guest; the payload's usertoken is kept for later calls.
        token = TestHost.call("POST", "login/", null, new JSONObject().put("name", "N/A").put("email", "N/A")
                .put("login_type", "guest").put("device_id", "offers-" + System.nanoTime()))
                .getJSONObject("payload").getString("usertoken");
        prefs = new CommonUtil(app);
        // Stored under AUTH_TOKEN so that activities opened later send this user's token.
        prefs.putSharedData("AUTH_TOKEN", token);
        // Every test starts in Lakeside unless it calls zone again, as the empty-state test does
        // before it opens its screens.
        zone(LAKESIDE, "Lakeside Mall");
    }

    @Test
    public void offersTabListsCampaignsAndOpensAllFavouriteAndRecentCoupons() throws Exception {
        // Flags are written only to the local database before the screen opens: c-blr-hot marked
        // seen fills the recent list, and c-blr-contest marked favourite fills the favourite list.
        local("c-blr-hot", "is_seen");
        local("c-blr-contest", "is_fav");
        MainActivity main = main();
        // The first child of the bottom navigation is the Offers tab.
        click(((ViewGroup) main.findViewById(R.id.btm_navigation)).getChildAt(0));
        RecyclerView campaigns = main.findViewById(R.id.campaign_list);
        // Campaigns load asynchronously, so the test waits for exactly one row before it reads the
        // titles.
        TestHost.await("campaigns", () -> campaigns.getChildCount() == 1);
        assertEquals(Arrays.asList("Gadget week campaign"), texts(campaigns, R.id.campaign_title));
        // Tapping the campaign opens an UnlockedCouponFragment whose redeem button shows the
        // campaign code.
        click(campaigns.getChildAt(0));
        assertTrue(top() instanceof UnlockedCouponFragment);
        assertEquals("CAMPBLR01", text(main, R.id.card_btn_redeem));

        // Back returns to the Offers tab so its cards can be reached again.
        back();
        click(main.findViewById(R.id.card_all));
        // The All card starts an activity rather than a fragment, so it is checked through the
        // next started intent.
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponHistoryActivity.class.getName(), all.getComponent().getClassName());
        click(main.findViewById(R.id.card_recent));
        // This uses equals, not contains: only the coupon marked seen locally may appear.
        TestHost.await("seen coupons", () -> coupons(container()).equals(Arrays.asList("Buy 1 get 1 biryani")));
        back();
        click(main.findViewById(R.id.card_fav));
        // Only contains is required here, so other favourites in the list do not fail the check.
        TestHost.await("favourite coupons", () -> coupons(container()).contains("Win movie cash"));
    }

    @Test
    public void couponHistoryListsAllOffersAndTheCouponsOfACategoryAndPopsBack() throws Exception {
        // setup() takes the activity through create, start and resume, so its lists begin loading
        // at once.
        CouponHistoryActivity history = Robolectric.buildActivity(CouponHistoryActivity.class).setup().get();
        screen = history;
        RecyclerView all = history.findViewById(R.id.front_visible_list);
        // Lakeside has four offers, and the expected titles follow the order the list shows them.
        TestHost.await("all offers", () -> all.getChildCount() == 4);
        assertEquals("Offers at Lakeside Mall", history.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Flat 20% off on apparel", "Buy 1 get 1 biryani", "Win movie cash",
                "Gadget week campaign"), texts(all, R.id.coupon_title));

        // Switching to page 0 brings up the category list.
        history.<ViewPager>findViewById(R.id.profile_pager).setCurrentItem(0);
        RecyclerView categories = history.findViewById(R.id.category_list);
        TestHost.await("categories", () -> categories.getChildCount() == 4);
        assertEquals(Arrays.asList("Electronics", "Fashion", "Food", "Movies"), texts(categories, R.id.category_name));
        // Child 1 is Fashion in the alphabetical category row asserted above.
        click(categories.getChildAt(1));
        Fragment fashion = history.getSupportFragmentManager().findFragmentById(R.id.frame_couponhistory);
        assertTrue(fashion instanceof CouponListFragment);
        // The Fashion list also holds the campaign, listed first.
        TestHost.await("fashion coupons", () -> coupons(history.findViewById(R.id.frame_couponhistory))
                .equals(Arrays.asList("Gadget week campaign", "Flat 20% off on apparel")));

        // The first back pops the category fragment, which empties the frame but keeps the
        // activity alive; the second back finishes the activity.
        history.onBackPressed();
        assertNull(history.getSupportFragmentManager().findFragmentById(R.id.frame_couponhistory));
        assertFalse(history.isFinishing());
        history.onBackPressed();
        assertTrue(history.isFinishing());
    }

    @Test
    public void couponCardFlipsAndItsHeartMarksTheFavouriteLocallyAndOnTheServer() throws Exception {
        CouponHistoryActivity history = Robolectric.buildActivity(CouponHistoryActivity.class).setup().get();
        screen = history;
        RecyclerView all = history.findViewById(R.id.front_visible_list);
        TestHost.await("all offers", () -> all.getChildCount() == 4);
        // The first card is the apparel offer, c-blr-offer, which heads the order asserted for
        // this list.
        View card = all.getChildAt(0);
        click(card);
        // The flip is animated, so 700 ms of idling lets it finish before visibility is read.
        TestHost.idle(700);
        assertEquals(View.GONE, card.findViewById(R.id.front_card).getVisibility());
        // The back face of the card shows the coupon code.
        assertEquals("URBAN20", text(card, R.id.back_coupon_unlock));
        click(card);
        TestHost.idle(700);
        assertEquals(View.VISIBLE, card.findViewById(R.id.front_card).getVisibility());

        // The server's current value is read first, so the loop works whatever state an earlier
        // test left behind.
        int was = serverFavourite("c-blr-offer");
        // Toggles twice, first to the opposite value and then back. For example, was = 0 gives fav
        // = 1 and then 0, which leaves the server as it was found.
        for (int fav : new int[]{1 - was, was}) {
            click(card.findViewById(R.id.mark_fav));
            // Waits until both the server flag and the latest toast match the expected state.
            TestHost.await("favourite on the server", () -> serverFavourite("c-blr-offer") == fav
                    && favouriteToast(fav).equals(ShadowToast.getTextOfLatestToast()));
            // After each toggle, the local favourite list must agree with the server.
            assertEquals(fav == 1, ids(query("get_fav", null)).contains("c-blr-offer"));
        }
    }

    @Test
    public void couponDetailShowsImageStoreTextTimeLeftAndCodeAndBookmarksIt() throws Exception {
        // This is a Gson copy from the local database, so changing its expiry leaves the stored
        // coupon untouched.
        Coupon_info.Coupon_infoItem offer = coupon("c-blr-offer");
        // The expiry is 3 days and 5.5 hours ahead. Time passes before the check, and the detail
        // shows it as 3 DAY : 5 Hr.
        offer.setExpiry(inHours(3 * 24 + 5.5));
        MainActivity main = main();
        // Left before its image arrives: the image is dropped with the screen.
        com.bumptech.glide.Glide.get(app).clearMemory();
        Bundle args = new Bundle();
        args.putSerializable("coupon_data", offer);
        main.navigateInActivity(new UnlockedCouponFragment(), UnlockedCouponFragment.TAG, args, "normal");
        main.getSupportFragmentManager().executePendingTransactions();
        back();
        // Idling 1000 ms lets the dropped image load run out before the detail opens again.
        TestHost.idle(1000);
        detail(offer);
        assertEquals("Flat 20% off on apparel", text(main, R.id.coupon_title));
        assertEquals("Urban Threads", text(main, R.id.coupon_store));
        assertEquals("Flat 20% off on apparel at Lakeside Mall", text(main, R.id.card_coupon_desc));
        assertEquals("3 DAY : 5 Hr", text(main, R.id.coupon_expiry));
        assertEquals("URBAN20", text(main, R.id.card_btn_redeem));
        // This offer shows its code, but its redeem button stays disabled, unlike the hot coupon
        // inside its zone.
        assertFalse(main.findViewById(R.id.card_btn_redeem).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.viewLocked).getVisibility());
        ImageView image = main.findViewById(R.id.card_coupon_img);
        // The image loads asynchronously, so the wait ends once a drawable is set.
        TestHost.await("coupon image", () -> image.getDrawable() != null);

        // The expected state after one tap is the opposite of the copy's is_fav.
        int fav = offer.getIs_fav() == 1 ? 0 : 1;
        click(main.findViewById(R.id.card_coupon_bookmark));
        TestHost.await("bookmark", () -> favouriteToast(fav).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(fav == 1, ids(query("get_fav", null)).contains("c-blr-offer"));
        click(main.findViewById(R.id.card_coupon_bookmark));
        // A second tap undoes the bookmark, which is checked on the server as 1 - fav.
        TestHost.await("bookmark undone", () -> serverFavourite("c-blr-offer") == 1 - fav);
    }

    @Test
    public void hotCouponRedeemsInsideItsZoneSoonAfterItsToneThenShowsRedeemed() throws Exception {
        // A stored zone code and a tone time of now are the conditions under which this test finds
        // the hot coupon redeemable.
        prefs.putSharedData("zone_code", "2846");
        prefs.putSharedData("last_tone", prefs.getCurrentDateTime());
        MainActivity main = main();
        detail(coupon("c-blr-hot"));
        TextView redeem = main.findViewById(R.id.card_btn_redeem);
        assertTrue(redeem.isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.viewLocked).getVisibility());

        click(redeem);
        // Redeeming completes asynchronously, so the test waits for the label to change.
        TestHost.await("redeemed", () -> redeem.getText().toString().equals("REDEEMED"));
        assertFalse(redeem.isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewLocked).getVisibility());
        // The app records the redemption in shared preferences, under the coupon's id, with the
        // value yes.
        assertEquals("yes", prefs.getSharedData("c-blr-hot"));
        // A second redeem, sent directly with the same user's token, is refused, which shows that
        // the app's redeem reached the host.
        assertEquals("coupon already redeemed", TestHost.call("POST", "coupon/redeem/", token,
                new JSONObject().put("coupon_id", "c-blr-hot")).getString("message"));
    }

    @Test
    public void bottomSheetCarouselShowsTheZonesCampaignsOrHotOffersAndOpensACampaign() throws Exception {
        MainActivity main = main();
        // Tapping the drag handle opens the bottom sheet, whose carousel first shows campaigns.
        click(main.findViewById(R.id.drag_tap));
        CarouselView carousel = main.findViewById(R.id.carousel);
        TestHost.await("campaigns", () -> carousel.isShown() && carousel.getChildCount() == 1);
        assertEquals("Gadget week campaign", text(carousel.getChildAt(0), R.id.txt_item));
        // The offer_at label stays hidden on the campaign tab.
        assertFalse(main.findViewById(R.id.offer_at).isShown());
        click(carousel.getChildAt(0));
        Intent campaign = shadowOf(main).getNextStartedActivity();
        assertEquals(CampaignActivity.class.getName(), campaign.getComponent().getClassName());
        // The campaign activity receives the campaign's code as the campaign_code extra.
        assertEquals("CAMPBLR01", campaign.getStringExtra("campaign_code"));

        click(main.findViewById(R.id.radio_hot));
        TestHost.await("hot offers", () -> text(carousel, R.id.txt_item).equals("Buy 1 get 1 biryani"));
        // On the hot tab, offer_at names the current zone and becomes visible.
        assertEquals("Running at Lakeside Mall", text(main, R.id.offer_at));
        assertEquals(View.VISIBLE, main.findViewById(R.id.offer_at).getVisibility());

        // The sheet's view destroyed within the 500 ms before a tab's load: the load is dropped.
        main.findViewById(R.id.radio_campaign).performClick();
        // The sheet fragment is removed right after the tab click, so its view is gone before the
        // delayed load runs.
        Fragment sheet = main.getSupportFragmentManager().findFragmentById(R.id.bottom_sheet_container);
        main.getSupportFragmentManager().beginTransaction().remove(sheet).commitNow();
        // Idling past the delay with no exception is the whole check for this step.
        TestHost.idle(1000);
    }

    @Test
    public void searchFindsStoresCouponsAndMallsAndOpensThem() throws Exception {
        MainActivity main = main();
        // The search icon opens the search screen that type() fills.
        click(main.findViewById(R.id.ic_search));
        type("Urban");
        TestHost.await("store result", () -> results().equals(Arrays.asList("Urban Threads")));
        // Tapping the store result opens a CouponListFragment holding only that store's coupons.
        click(main.<ViewGroup>findViewById(R.id.mall_list).getChildAt(0));
        TestHost.await("store coupons", () -> top() instanceof CouponListFragment
                && coupons(container()).equals(Arrays.asList("Flat 20% off on apparel")));

        back();
        // A query without matches hides the earlier results.
        type("Urban");
        TestHost.await("store result again", () -> results().equals(Arrays.asList("Urban Threads")));
        // Urbanzz matches nothing, so the results list is hidden right after typing.
        type("Urbanzz");
        assertFalse(main.findViewById(R.id.mall_list).isShown());
        // Switching the filter queries the text in the box, here emptied: everything, malls first.
        type("");
        click(main.findViewById(R.id.coupon_radio_btn));
        // An empty query yields ten entries in all.
        TestHost.await("all results", () -> results().size() == 10);
        assertEquals("Lakeside Mall", results().get(0));
        type("biryani");
        TestHost.await("coupon result", () -> results().equals(Arrays.asList("Buy 1 get 1 biryani")));
        // Tapped with no view focused (the keyboard closed).
        shadowOf(main).setCurrentFocus(null);
        // The coupon detail must still open even though no view holds focus.
        click(main.<ViewGroup>findViewById(R.id.mall_list).getChildAt(0));
        TestHost.await("coupon detail", () -> top() instanceof UnlockedCouponFragment);
        assertEquals("Buy 1 get 1 biryani", text(main, R.id.coupon_title));

        back();
        type("Harbour");
        // Harbour matches both a mall and a coupon, with the mall listed first.
        TestHost.await("mall result", () -> results().equals(Arrays.asList("Harbour Point Mall", "Win cinema cash")));
        // Tapping a mall switches zones: the header name and the stored zone_id change, and no
        // fragment stays open in main_container.
        click(main.<ViewGroup>findViewById(R.id.mall_list).getChildAt(0));
        assertEquals("Harbour Point Mall", text(main, R.id.zone_name));
        assertEquals("zone-mum-harbour", prefs.getSharedData("zone_id"));
        assertNull(top());
    }

    @Test
    public void expiryTextCountsDaysAndHoursAndMarksCardsAboutToExpire() throws Exception {
        MainActivity main = main();
        Coupon_info.Coupon_infoItem expired = coupon("c-blr-offer");
        // The expiry is 26 hours in the past, and the detail shows zero time left rather than a
        // negative value.
        expired.setExpiry(inHours(-26));
        detail(expired);
        assertEquals("0 days : 0 Hrs", text(main, R.id.coupon_expiry));

        Coupon_info.Coupon_infoItem soon = coupon("c-blr-offer"), later = coupon("c-blr-hot");
        // Half an hour ahead is the card about to expire. Its front shows a minute field, and its
        // expire_view is visible.
        soon.setExpiry(inHours(0.5));
        // 2 days and 1.5 hours ahead is shown as 2 Days : 1 Hrs, with no minute field, and its
        // expire_view stays gone.
        later.setExpiry(inHours(2 * 24 + 1.5));
        Bundle recent = new Bundle();
        // RecentlyUnlockedFragment takes an ArrayList of coupons under coupon_data, not a single
        // coupon.
        recent.putSerializable("coupon_data", new ArrayList<>(Arrays.asList(soon, later)));
        main.navigateInActivity(new RecentlyUnlockedFragment(), RecentlyUnlockedFragment.TAG, recent, "normal");
        TestHost.idle(300);
        RecyclerView cards = main.findViewById(R.id.recentList);
        assertEquals(Arrays.asList("0 days : 0 Hrs : 0 Min", "2 Days : 1 Hrs"), texts(cards, R.id.expiry_date));
        // The back faces use their own text format, with Days capitalised even for the zero case.
        assertEquals(Arrays.asList("0 Days : 0 Hrs", "2 Days : 1 Hrs"), texts(cards, R.id.back_coupon_expiry));
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.expire_view).getVisibility());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.expire_view).getVisibility());
    }

    @Test
    public void hotCouponStaysLockedOutsideTheZoneLongAfterItsToneOrOnceRedeemed() throws Exception {
        MainActivity main = main();
        // With no zone code at all, the hot coupon is locked, and tapping its redeem button only
        // shows the visit-to-unlock toast.
        prefs.clearSharedData("zone_code");
        locked(main);
        click(main.findViewById(R.id.card_btn_redeem));
        assertEquals(app.getString(R.string.toast_visit_to_unlock), ShadowToast.getTextOfLatestToast());

        back();
        prefs.putSharedData("zone_code", "2846");
        // A tone 0.6 hours, or 36 minutes, old keeps the coupon locked, and opening it also clears
        // the stored zone code.
        prefs.putSharedData("last_tone", inHours(-0.6));
        locked(main);
        assertNull(prefs.getSharedData("zone_code"));

        back();
        prefs.putSharedData("zone_code", "2846");
        prefs.putSharedData("last_tone", prefs.getCurrentDateTime());
        // Even with a fresh tone inside the zone, the coupon stays locked once its redeemed flag
        // is yes.
        prefs.putSharedData("c-blr-hot", "yes");
        locked(main);
    }

    @Test
    public void listsWithoutCouponsShowTheirEmptyState() throws Exception {
        // Switching to NO_ZONE before opening screens makes every list load empty.
        zone(NO_ZONE, "Select Zone");
        CouponHistoryActivity history = Robolectric.buildActivity(CouponHistoryActivity.class).setup().get();
        TestHost.idle(500);
        ViewGroup pages = history.findViewById(R.id.profile_pager);
        // Both pager pages exist, and each one shows its no-coupon view.
        assertEquals(2, pages.getChildCount());
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertEquals(View.VISIBLE, pages.getChildAt(i).findViewById(R.id.noCouponRel).getVisibility());
        }

        MainActivity main = main();
        click(main.findViewById(R.id.drag_tap));
        View sheet = main.findViewById(R.id.bottom_sheet_container);
        TestHost.await("empty carousel", () -> sheet.findViewById(R.id.noCouponRel).isShown());
        click(((ViewGroup) main.findViewById(R.id.btm_navigation)).getChildAt(0));
        TestHost.idle(300);
        // With no campaigns, the Offers tab hides its whole campaign section.
        assertEquals(View.GONE, main.findViewById(R.id.campaign_parent).getVisibility());
        click(main.findViewById(R.id.card_recent));
        TestHost.idle(300);
        assertEquals(View.VISIBLE, container().findViewById(R.id.noCouponRel).getVisibility());

        back();
        back();
        click(main.findViewById(R.id.ic_search));
        type("nothing like this");
        TestHost.idle(300);
        // A search with no matches shows desc_relative and hides the results list.
        assertTrue(main.findViewById(R.id.desc_relative).isShown());
        assertFalse(main.findViewById(R.id.mall_list).isShown());
    }

    /**
     * Sets the zone both in preferences and in the SDK, so app screens and SDK queries use the
     * same zone.
     */
    private void zone(String id, String name) {
        prefs.putSharedData("zone_id", id);
        prefs.putSharedData("zone_name", name);
        sdk.setZoneId(id);
    }

    /**
     * Opens MainActivity, makes it the current screen and idles 300 ms for its first loads.
     */
    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = main;
        TestHost.idle(300);
        return main;
    }

    /**
     * Returns the fragment in main_container, or null when none is open; it only works while
     * screen is a MainActivity.
     */
    private Fragment top() {
        return ((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private View container() {
        return screen.findViewById(R.id.main_container);
    }

    /**
     * Opens a coupon's detail the way the app does, passing the coupon under coupon_data, then
     * idles 200 ms so the views are bound.
     */
    private void detail(Coupon_info.Coupon_infoItem coupon) throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("coupon_data", coupon);
        ((MainActivity) screen).navigateInActivity(new UnlockedCouponFragment(), UnlockedCouponFragment.TAG, args, "normal");
        TestHost.idle(200);
    }

    /**
     * Opens the hot coupon's detail and asserts the locked state: a disabled redeem button and a
     * visible lock overlay.
     */
    private void locked(MainActivity main) throws Exception {
        detail(coupon("c-blr-hot"));
        assertFalse(main.findViewById(R.id.card_btn_redeem).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewLocked).getVisibility());
    }

    /** Taps the view, then lets the screen settle (ButterKnife ignores a second tap until then). */
    private static void click(View view) throws Exception {
        view.performClick();
        TestHost.idle(300);
    }

    private void back() throws Exception {
        // Goes through the current screen, so it pops a fragment when one is open and otherwise
        // finishes the activity.
        screen.onBackPressed();
        TestHost.idle(300);
    }

    /** Types into the search box, which the tap into it focused. */
    private void type(String text) throws Exception {
        EditText box = screen.findViewById(R.id.manual_search);
        box.requestFocus();
        // Tells the shadow activity that the box has focus, as a real tap would; the search code
        // may read the current focus.
        shadowOf(screen).setCurrentFocus(box);
        box.setText(text);
        TestHost.idle(300);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view, so text inside fragments and the bottom sheet is found too.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Reads only the attached children, so rows scrolled off screen are not listed.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /**
     * Result names in the order shown in mall_list, on the current screen.
     */
    private List<String> results() {
        return texts(screen.findViewById(R.id.mall_list), R.id.search_item_name);
    }

    /**
     * Toast text the app shows for each favourite state: 1 means added, and any other value means
     * removed.
     */
    private static String favouriteToast(int fav) {
        return fav == 1 ? "Added to favorite list" : "Removed from favorite list";
    }

    /**
     * Coupon titles from the front_visible_list found under the given root view.
     */
    private static List<String> coupons(View screen) {
        return texts(screen.findViewById(R.id.front_visible_list), R.id.coupon_title);
    }

    /**
     * Finds a coupon in the SDK's zone list and returns a Gson round-trip copy, so tests can
     * change it without touching the list. Throws AssertionError when the id is absent.
     */
    private Coupon_info.Coupon_infoItem coupon(String id) {
        for (Object coupon : query("get_coupon_via_zone", null)) {
            if (((Coupon_info.Coupon_infoItem) coupon).getId().equals(id)) {
                return new Gson().fromJson(new Gson().toJson(coupon), Coupon_info.Coupon_infoItem.class);
            }
        }
        throw new AssertionError("no coupon " + id);
    }

    private static List<String> ids(List<?> coupons) {
        List<String> ids = new ArrayList<>();
        for (Object coupon : coupons) {
            ids.add(((Coupon_info.Coupon_infoItem) coupon).getId());
        }
        return ids;
    }

    /**
     * Runs an SDK event through TestHost against the local store; every caller here passes a null
     * filter.
     */
    private List<?> query(String event, Object filter) {
        return TestHost.query(sdk, event, filter);
    }

    /** Sets a coupon flag in the SDK database only, as a past visit left it. */
    private void local(String id, String flag) throws Exception {
        // The updated_delete_coupon event is used here to set a single flag to 1 on one coupon.
        sdk.updateRequest("updated_delete_coupon", new JSONObject().put("id", id).put(flag, 1));
        // Favourites are listed by get_fav and other flags such as is_seen by
        // get_coupon_via_action; the wait confirms the write landed before any screen opens.
        String list = flag.equals("is_fav") ? "get_fav" : "get_coupon_via_action";
        TestHost.await(flag, () -> ids(query(list, null)).contains(id));
    }

    /**
     * Reads is_fav for one coupon from the host's get_all_info payload, fetched with
     * TestHost.SDK_TOKEN.
     */
    private int serverFavourite(String id) {
        try {
            JSONArray coupons = TestHost.call("GET", "get_all_info/", TestHost.SDK_TOKEN, null)
                    .getJSONObject("payload").getJSONObject("coupon_info").getJSONArray("coupon_new");
            for (int i = 0; i < coupons.length(); i++) {
                if (coupons.getJSONObject(i).getString("id").equals(id)) {
                    return coupons.getJSONObject(i).getInt("is_fav");
                }
            }
        } catch (Exception e) {
            // Any failed call or missing JSON key becomes an AssertionError, so await and assert
            // callers need no checked exceptions.
            throw new AssertionError(e);
        }
        // Reached only when no coupon_new entry has this id.
        throw new AssertionError("no coupon " + id + " on the server");
    }

    /**
     * Formats now plus a signed number of hours as yyyy-MM-dd HH:mm:ss. For example, -0.6 gives a
     * time 2,160,000 ms earlier, and the cast to long drops any fraction of a millisecond.
     */
    private static String inHours(double hours) {
        Date date = new Date(System.currentTimeMillis() + (long) (hours * 3600_000));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
