package com.zenvotra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.sdk.Trillsdk;
import com.zenvotra.trillzone.AppController;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import server.ReplacementServer;

/**
 * The host's part in tests: one replacement server for the whole run, with every base URL setting
 * pointing at it, and the main looper idled while waiting.
 */
public final class TestHost {

    /**
     * The token that the key-check helpers store and that every direct server call sends as its
     * usertoken.
     */
    public static final String SDK_TOKEN = "sdk-token-test-1";
    private static final String PORT = "trillzone.test.server.port";

    private TestHost() {
    }

    /** Starts the server once per JVM; call it in @BeforeClass, before the app reads the settings. */
    public static void start() throws Exception {
        // The port property doubles as the once-per-JVM flag, so all test classes share one server
        // and the settings of the first start.
        if (System.getProperty(PORT) == null) {
            // Port 0 lets the system pick a free port; server.port() reads back the one chosen.
            ReplacementServer server = ReplacementServer.start(0, "stubs/server/sample-data.json");
            String base = "http://127.0.0.1:" + server.port();
            System.setProperty(PORT, String.valueOf(server.port()));
            // Every base URL setting points at the same server, under the paths the app and SDK
            // append to them.
            System.setProperty("zenvotra.sdk.baseurl", base + "/v1/");
            System.setProperty("zenvotra.sdk.baseurl.dev", base + "/v1/");
            System.setProperty("trillzone.api.baseurl", base + "/v1/");
            System.setProperty("trillzone.camera.offer.url", base + "/client/v2/camera_offers/");
            System.setProperty("trillzone.google.token.url", base + "/oauth2/v4/token");
        }
    }

    /**
     * A fresh app process behind the SDK key check: the package signed, the refused check answered and
     * an accepted sdk_token stored. Returns the app's SDK.
     */
    public static Trillsdk behindKeyCheck(Application app) throws InterruptedException {
        sign(app);
        // A new process: AppController keeps the first activity's SDK, and ButterKnife its click debounce, in statics.
        ReflectionHelpers.setStaticField(AppController.class, "trillsdkActivity", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The token is stored only after the app has logged its refused check, so the refusal is
        // handled before the accepted token exists.
        await("key check answer", () -> ShadowLog.getLogsForTag(AppController.TAG).stream()
                .anyMatch(log -> log.msg.equals("APP CLASS : 401")));
        new com.zenvotra.sdk.CommonUtil(app).putSharedData("sdk_token", SDK_TOKEN);
        return AppController.getInstance().getTrillSdk((Context) app);
    }

    /** Fills the SDK's database with the server's malls, through the SDK's pushed refresh. */
    public static void fill(Application app, Trillsdk sdk) throws InterruptedException {
        sdk.saveNotifData(app, new ArrayList<>(List.of("get_all_info", "store_all_info")));
        // Two is the zone count in the sample data; changing that data changes this number.
        await("zones in the SDK database", () -> query(sdk, "get_zone", null).size() == 2);
    }

    /** What the SDK's getFilteredData hands its callback for a query. */
    public static Object answer(Trillsdk sdk, String event, Object filter) throws InterruptedException {
        // The callback may run on another thread. Each answer is wrapped in an array because a
        // LinkedBlockingQueue rejects null, and a null answer must still arrive.
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        sdk.getFilteredData(event, filter, new TransferDataCallBack() {
            @Override
            public void checkMethod(Object data) {
                answers.add(new Object[]{data});
            }
        });
        // A null here means no answer within 10 seconds, not a null answer.
        Object[] answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer for " + event, answer);
        return answer[0];
    }

    /** A query's model list, empty for none. */
    public static List<?> query(Trillsdk sdk, String event, Object filter) {
        try {
            Object data = answer(sdk, event, filter);
            // A null answer becomes an empty list; an answer that is not a list fails the cast.
            return data == null ? List.of() : (List<?>) data;
        } catch (InterruptedException e) {
            // Rethrown unchecked so query can be called inside BooleanSupplier lambdas.
            throw new AssertionError(e);
        }
    }

    /** The shown text view holding exactly this text, under view. */
    public static View showing(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops here; otherwise the first
        // match in depth-first order wins.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first web view under view. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Gives the app's package a signature, as an installed app has. */
    public static void sign(Context context) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Replaces whatever signatures the package held with this one, so the key check sees a
        // signed package.
        info.signatures = new Signature[]{new Signature("3082011f30820188a003020102")};
    }

    /** Idles the main looper, its clock keeping pace with real time, until the condition holds, for at most 15 seconds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 15 seconds in nanoseconds, measured on the monotonic clock.
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            // The looper's clock moves 20 ms and the sleep below lets 20 ms of real time pass, so
            // posted timers and background threads advance together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition met at the last moment still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Idles the main looper for a while, for replies that change nothing one can wait for. */
    public static void idle(long millis) throws InterruptedException {
        // For example, 1000 ms is 1,000,000,000 ns, at most about 50 rounds of 20 ms idle and 20
        // ms sleep.
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Calls the replacement server directly, to see its state. */
    public static JSONObject call(String method, String path, String token, JSONObject body) throws Exception {
        // Paths are relative to /v1/, as in "sync/".
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty(PORT) + "/v1/" + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("usertoken", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // For statuses of 400 and up the body is in the error stream; either way it must be a JSON
        // object.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
