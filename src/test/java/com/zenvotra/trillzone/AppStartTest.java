/*
 * Robolectric tests of how the app starts against the test host that `startServer` starts once per
 * class. The three cases are the SDK's key check being answered 401, a new user's splash giving
 * way to a four-page onboarding pager, and a signed-in user going straight to the main screen with
 * the listening service started. Each test takes the application from Robolectric and passes it to
 * `TestHost.sign` first. The signed-in case writes the login token and a zone into the app's
 * shared data before the splash activity is built, so the splash finds a signed-in user.
 */
package com.zenvotra.trillzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.zenvotra.TestHost;
import com.zenvotra.sdk.helpers_constants.URLs;
import com.zenvotra.trillzone.service.RecorderService;
import com.zenvotra.trillzone.ui.fragment.BottomSheetFragment;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.ui.onboarding.OnboardingActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The launcher activity as a new user and as a signed-in user meet it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.sign(app);
    }

    @Test
    public void appStartsSdkWhoseKeyCheckIsRefused() throws Exception {
        // The SDK's production base URL must already point at the local host, on the port the
        // build passes in as a system property, or the key-check answer awaited below would not
        // come from the test server.
        assertEquals("http://127.0.0.1:" + System.getProperty("trillzone.test.server.port") + "/v1/", URLs.BASEURL_PRODUCTION);
        // Waits until the app class logs the 401 status for the key check, so the SDK state read
        // next reflects the refused answer.
        TestHost.await("key check answer", () -> ShadowLog.getLogsForTag(AppController.TAG).stream()
                .anyMatch(log -> log.msg.equals("APP CLASS : 401")));
        com.zenvotra.sdk.CommonUtil sdkPrefs = new com.zenvotra.sdk.CommonUtil(app);
        // A refused check must leave no SDK token stored, while the init-running flag still reads
        // "True".
        assertNull(sdkPrefs.getSharedData("sdk_token"));
        assertEquals("True", sdkPrefs.getSharedData("IS_INIT_SDK_RUNNING"));
    }

    @Test
    public void firstLaunchShowsSplashThenOnboardingPager() throws Exception {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.onboard_pager);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lotie_splash).getVisibility());
        // Right after setup the splash is showing and the pager has no adapter yet; it only gets
        // one later, which is why the await below is needed before the pages can be counted.
        assertNull(pager.getAdapter());

        TestHost.await("onboarding pager", () -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, where the guest button must be visible after 200
        // ms of settling.
        pager.setCurrentItem(3);
        TestHost.idle(200);
        assertTrue(activity.findViewById(R.id.btnGuest).isShown());

        // A splash closed (or turned) before its animation ends: the late end goes nowhere.
        Robolectric.buildActivity(OnboardingActivity.class).setup().pause().stop().destroy();
        // Gives the discarded splash's animation time to end after destroy; there is no assertion,
        // so the test fails here only if that late callback throws.
        TestHost.idle(2500);
    }

    @Test
    public void signedInLaunchOpensMainScreenAndStartsListening() throws Exception {
        // Logs in as a guest and takes the token from the payload; storing it as AUTH_TOKEN
        // together with a zone id and name is what makes the launch below a signed-in one.
        JSONObject user = TestHost.call("POST", "login/", null, new JSONObject().put("name", "N/A").put("email", "N/A")
                .put("login_type", "guest").put("device_id", "N/A")).getJSONObject("payload");
        CommonUtil prefs = new CommonUtil(app);
        prefs.putSharedData("AUTH_TOKEN", user.getString("usertoken"));
        prefs.putSharedData("zone_id", "zone-blr-lakeside");
        prefs.putSharedData("zone_name", "Lakeside Mall");
        // The microphone permission is granted before launch so the main screen may start the
        // listening service.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        OnboardingActivity splash = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // The splash finishes itself once it has started the main screen; the started intent is
        // then checked and reused to build MainActivity as the system would.
        TestHost.await("main screen started", () -> splash.isFinishing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        TestHost.idle(500);
        assertTrue(main.findViewById(R.id.toolbar_main).isShown());
        assertEquals("Lakeside Mall", ((TextView) main.findViewById(R.id.zone_name)).getText().toString());
        assertTrue(main.findViewById(R.id.btm_navigation).isShown());
        assertTrue(main.findViewById(R.id.design_bottom_sheet).isShown());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.bottom_sheet_container) instanceof BottomSheetFragment);
        // The main screen's start of RecorderService, with the start_foreground action, is read
        // from the application's queue of started services.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RecorderService.class.getName(), service.getComponent().getClassName());
        assertEquals("start_foreground", service.getAction());
    }
}
