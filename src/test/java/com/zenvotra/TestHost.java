package com.zenvotra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import server.ReplacementServer;

/**
 * The host's part in tests: one replacement server for the whole run, with every base URL setting
 * pointing at it, and the main looper idled while waiting.
 */
public final class TestHost {

    public static final String SDK_TOKEN = "sdk-token-test-1";
    private static final String PORT = "trillzone.test.server.port";

    private TestHost() {
    }

    /** Starts the server once per JVM; call it in @BeforeClass, before the app reads the settings. */
    public static void start() throws Exception {
        if (System.getProperty(PORT) == null) {
            ReplacementServer server = ReplacementServer.start(0, "stubs/server/sample-data.json");
            String base = "http://127.0.0.1:" + server.port();
            System.setProperty(PORT, String.valueOf(server.port()));
            System.setProperty("zenvotra.sdk.baseurl", base + "/v1/");
            System.setProperty("zenvotra.sdk.baseurl.dev", base + "/v1/");
            System.setProperty("trillzone.api.baseurl", base + "/v1/");
            System.setProperty("trillzone.camera.offer.url", base + "/client/v2/camera_offers/");
            System.setProperty("trillzone.google.token.url", base + "/oauth2/v4/token");
        }
    }

    /** Gives the app's package a signature, as an installed app has. */
    public static void sign(Context context) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature("3082011f30820188a003020102")};
    }

    /** Idles the main looper, its clock keeping pace with real time, until the condition holds, for at most 15 seconds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Idles the main looper for a while, for replies that change nothing one can wait for. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Calls the replacement server directly, to see its state. */
    public static JSONObject call(String method, String path, String token, JSONObject body) throws Exception {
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
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
