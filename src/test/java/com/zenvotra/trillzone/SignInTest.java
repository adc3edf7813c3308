/*
 * Checks each sign-in route under Robolectric against the shared test server. The routes are
 * guest, Google and Facebook from the onboarding pager's login page, and Google from a guest's
 * main screen; the failures must leave the user signed out. loginPage opens the pager at its login
 * page, and hostRuns plays the outside sign-in activity and hands back its result. signedIn waits
 * for the hand-off to the main screen, then reads the server's record for the stored token.
 * started and shows search the started-intent queue and the shown view tree.
 */
package com.zenvotra.trillzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.zenvotra.TestHost;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.ui.onboarding.OnboardingActivity;
import com.zenvotra.trillzone.ui.profile.ProfileActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A new user's ways in from the onboarding pager's login page, and a guest's from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Prepares the app through TestHost before each test. No user is logged in here, unlike
        // ScreensTest.
        TestHost.sign(app);
    }

    @Test
    public void guestSignsIn() throws Exception {
        OnboardingActivity activity = loginPage();
        activity.findViewById(R.id.btnGuest).performClick();
        // Guest login sends guest to the server but caches Guest, the form other screens compare
        // against.
        assertEquals("guest", signedIn(activity).getString("login_type"));
        assertEquals("Guest", new CommonUtil(app).getSharedData("login_type"));
    }

    @Test
    public void googleSignsIn() throws Exception {
        // Fixes the account that the Google sign-in activity will return.
        SignInHubActivity.setAccount("g-10467", "asha.rao@example.com", "Asha Rao", "4/auth-code-asha");
        OnboardingActivity activity = loginPage();
        activity.findViewById(R.id.sign_in_button).performClick();
        hostRuns(activity, SignInHubActivity.class);
        JSONObject user = signedIn(activity);
        assertEquals("google", user.getString("login_type"));
        assertEquals("Asha Rao", user.getString("name"));
        assertEquals("asha.rao@example.com", user.getString("email"));
    }

    @Test
    public void facebookSignsIn() throws Exception {
        // The picture address given to Facebook must reach the server as pro_pic.
        FacebookActivity.setAccount("fb-70011", "Ravi Kumar", "ravi.k@example.com", "http://127.0.0.1/ravi.png", "EAA-ravi");
        OnboardingActivity activity = loginPage();
        activity.findViewById(R.id.btn_fb_login_new).performClick();
        hostRuns(activity, FacebookActivity.class);
        JSONObject user = signedIn(activity);
        assertEquals("facebook", user.getString("login_type"));
        assertEquals("Ravi Kumar", user.getString("name"));
        assertEquals("http://127.0.0.1/ravi.png", user.getString("pro_pic"));
    }

    @Test
    public void facebookSignsInWithoutEmailOrPicture() throws Exception {
        FacebookActivity.setAccount("fb-70013", "Kiran M", null, null, "EAA-kiran");
        OnboardingActivity activity = loginPage();
        activity.findViewById(R.id.btn_fb_login_new).performClick();
        hostRuns(activity, FacebookActivity.class);
        // With no email from Facebook, the app sends N/A in its place.
        assertEquals("N/A", signedIn(activity).getString("email"));
    }

    @Test
    public void guestSignsInFromMainScreenAndSeesProfile() throws Exception {
        // Creates a guest directly on the server with N/A fields and stores it in preferences as
        // the app would.
        JSONObject guest = TestHost.call("POST", "login/", null, new JSONObject().put("name", "N/A").put("email", "N/A")
                .put("login_type", "guest").put("device_id", "N/A")).getJSONObject("payload");
        CommonUtil prefs = new CommonUtil(app);
        prefs.putSharedData("AUTH_TOKEN", guest.getString("usertoken"));
        prefs.putSharedData("login_type", "Guest");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a guest, the image button opens the login page with the guest button gone and only
        // the login choices shown.
        main.findViewById(R.id.imageButton).performClick();
        TestHost.idle(200);
        assertEquals(View.GONE, main.findViewById(R.id.btnGuest).getVisibility());
        assertFalse(shows(main.getWindow().getDecorView(), "Continue as guest"));
        assertTrue(shows(main.getWindow().getDecorView(), "Login"));

        SignInHubActivity.setAccount("g-10468", "meera.s@example.com", "Meera S", "4/auth-code-meera");
        main.findViewById(R.id.sign_in_button).performClick();
        hostRuns(main, SignInHubActivity.class);
        // After Google sign-in the login fragment is removed and the profile activity is started.
        // user/ for the newly stored token then returns the Google account's name.
        TestHost.await("login page closed", () -> main.getSupportFragmentManager().findFragmentByTag("LoginFragment") == null);
        assertTrue(started(main, ProfileActivity.class));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestHost.await("profile from server", () -> shows(profile.getWindow().getDecorView(), "50 points"));
        assertTrue(shows(profile.getWindow().getDecorView(), "Meera S"));
        assertEquals("Meera S", TestHost.call("GET", "user/", prefs.getSharedData("AUTH_TOKEN"), null)
                .getJSONObject("payload").getString("name"));
    }

    @Test
    public void failedSignInsSayWhyAndLeaveTheUserSignedOut() throws Exception {
        OnboardingActivity activity = loginPage();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no network, the guest button shows an inline message and any progress dialog is
        // dismissed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnGuest).performClick();
        TestHost.await("no network message", () -> shows(activity.getWindow().getDecorView(), "Please check Internet Connection."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The server takes a request it never finishes reading, so it answers nobody until that ends.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        FacebookActivity.setAccount("fb-70012", "Ravi Kumar", "ravi.k@example.com", "http://127.0.0.1/ravi.png", "EAA-ravi");
        // The Facebook login then reaches the server while it is blocked, so the app takes its
        // server-error path. Facebook's token exists until that failure.
        try (Socket stalled = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("trillzone.test.server.port")))) {
            OutputStream out = stalled.getOutputStream();
            out.write("POST /v1/login/ HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 1\r\n\r\n".getBytes());
            activity.findViewById(R.id.btn_fb_login_new).performClick();
            hostRuns(activity, FacebookActivity.class);
            assertNotNull(AccessToken.getCurrentAccessToken());
            TestHost.await("server error message", () -> shows(activity.getWindow().getDecorView(), "Please try after some time."));
        }
        // After the socket closes, the failure has logged out of Facebook, no dialog is shown, no
        // auth token was stored, and the login page stays open.
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(new CommonUtil(app).getSharedData("AUTH_TOKEN"));
        assertFalse(activity.isFinishing());
    }

    private OnboardingActivity loginPage() throws InterruptedException {
        // Waits for the adapter before setCurrentItem, since the pager cannot move without one;
        // index 3 is the login page.
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.onboard_pager);
        TestHost.await("onboarding pager", () -> pager.getAdapter() != null);
        pager.setCurrentItem(3);
        TestHost.idle(200);
        return activity;
    }

    /** The host's part: runs the sign-in activity the app started for a result and hands its result back. */
    private static void hostRuns(Activity activity, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult started;
        // Skips other for-result starts until one targets the given class.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (!new ComponentName(activity, type).equals(started.intent.getComponent()));
        Activity signIn = Robolectric.buildActivity(type, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }

    /** Waits for the login page to hand over to the main screen; returns the server's profile for the stored token. */
    private JSONObject signedIn(Activity activity) throws Exception {
        // The login page finishes once it hands over to the main screen.
        TestHost.await("main screen", activity::isFinishing);
        assertTrue(started(activity, MainActivity.class));
        return TestHost.call("GET", "user/", new CommonUtil(app).getSharedData("AUTH_TOKEN"), null).getJSONObject("payload");
    }

    private static boolean started(Activity activity, Class<? extends Activity> type) {
        // Consumes started intents while searching, so a later call sees only intents started
        // after this one.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (new ComponentName(activity, type).equals(intent.getComponent())) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a shown TextView whose text matches exactly.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
