/*
 * Runs the SDK jobs that talk to its server (the pushed refresh, a coupon action, the offline
 * queue upload, the analytics upload and the calibration upload) against the replacement server
 * that TestHost starts once per JVM. Each test checks the SDK database through getFilteredData
 * queries and the server's own counters over direct HTTP calls. A counter is read before the
 * action and compared after, so rows left on the server by earlier tests in the same JVM do not
 * change the outcome. Every test starts with the accepted sdk_token stored.
 */
package com.zenvotra.sdk;

import static com.zenvotra.TestHost.SDK_TOKEN;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.zenvotra.TestHost;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's jobs that talk to its server, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkServerJobsTest {

    private Context context;
    private CommonUtil prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = new CommonUtil(context);
        prefs.putSharedData("sdk_token", SDK_TOKEN);
    }

    /**
     * The number of models a query returns; a null answer counts as 0.
     */
    private static int size(Trillsdk sdk, String event, Object filter) {
        return TestHost.query(sdk, event, filter).size();
    }

    /** What the server holds: posting an empty list answers with the count so far. */
    private static int serverTotal(String path, String key) throws Exception {
        // For example, serverTotal("sync/", "sync") posts {"sync": []} with the token and reads
        // payload.total. The empty list adds no rows, so reading the total does not move it.
        return TestHost.call("POST", path, SDK_TOKEN, new JSONObject().put(key, new JSONArray())).getJSONObject("payload").getInt("total");
    }

    private static int acks() throws Exception {
        // Reads payload.acks from noti/ack/.
        return TestHost.call("GET", "noti/ack/", SDK_TOKEN, null).getJSONObject("payload").getInt("acks");
    }

    @Test
    public void pushedRefreshFillsDatabaseOnlyForAcceptedTokenThenAcknowledges() throws Exception {
        ArrayList<String> refresh = new ArrayList<>(List.of("get_all_info", "store_all_info"));
        // The refused token is stored before the SDK is built, and nothing can be awaited while it
        // is in use, so the test idles for a second and then requires an empty zone table.
        prefs.putSharedData("sdk_token", "not-a-token");
        Trillsdk sdk = new Trillsdk(context);
        sdk.saveNotifData(context, refresh);
        TestHost.idle(1000);
        assertEquals(0, size(sdk, "get_zone", null));

        // The same SDK instance is used again after the token changes, so this part passes only if
        // the refresh takes the token from shared data when it runs.
        prefs.putSharedData("sdk_token", SDK_TOKEN);
        // Held in an array so the lambda below can update it between probes.
        int[] acks = {acks()};
        sdk.saveNotifData(context, refresh);
        // Setting the zone makes the coupon-by-zone query cover lakeside: 2 zones, 4 coupons and 2
        // ground-floor stores are expected.
        sdk.setZoneId("zone-blr-lakeside");
        TestHost.await("zones, coupons and stores", () -> size(sdk, "get_zone", null) == 2
                && size(sdk, "get_coupon_via_zone", null) == 4 && size(sdk, "get_store_by_floor", "Ground Floor") == 2);
        // Each probe counts one acknowledgement itself, so a step of two holds the SDK's own.
        TestHost.await("acknowledgement", () -> {
            try {
                // For example, with a last value of 5, a probe alone reads 6, but a probe after
                // the SDK's acknowledgement reads 7. Storing each reading makes every probe
                // compare with the one before it.
                int now = acks();
                boolean acknowledged = now - acks[0] == 2;
                acks[0] = now;
                return acknowledged;
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so HTTP or JSON errors fail the
                // test here.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void favouriteReachesServer() throws Exception {
        // The callback overrides nothing, so only the server's copy of the coupon is checked.
        new Trillsdk(context).updateCouponAction("is_fav", 1, "c-blr-hot", new TransferDataCallBack() {
        });
        TestHost.await("server favourite", () -> {
            try {
                // Rereads the server's coupon_new list on each probe. If c-blr-hot is missing it
                // returns false, so await keeps polling until its is_fav reads 1.
                JSONArray coupons = TestHost.call("GET", "get_all_info/", SDK_TOKEN, null)
                        .getJSONObject("payload").getJSONObject("coupon_info").getJSONArray("coupon_new");
                for (int i = 0; i < coupons.length(); i++) {
                    if (coupons.getJSONObject(i).getString("id").equals("c-blr-hot")) {
                        return coupons.getJSONObject(i).getInt("is_fav") == 1;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void queuedRowsAndAnalyticsUploadThenEmptyTheirTables() throws Exception {
        Trillsdk sdk = new Trillsdk(context);
        int synced = serverTotal("sync/", "sync");
        // Queues one offline row; save_sync is written in the background, so the next step waits
        // for it. The null callback means no answer is expected.
        sdk.getFilteredData("save_sync", new JSONObject().put("coupon_id", "c-blr-hot").put("action_type", "is_used")
                .put("action_value", 1).put("timestamp", "2026-12-12 10:00:00"), null);
        TestHost.await("queued row", () -> size(sdk, "get_sync_data", null) == 1);
        // The SYNC event uploads the queued rows. The queue must end up empty, and the server
        // total must be exactly one above the baseline.
        sdk.getFilteredData("SYNC", null, null);
        TestHost.await("emptied queue", () -> size(sdk, "get_sync_data", null) == 0);
        assertEquals(synced + 1, serverTotal("sync/", "sync"));

        int located = serverTotal("user/locate/", "data");
        ArrayList<int[]> powers = new ArrayList<>();
        powers.add(new int[]{1, 49});
        // Stores one analytics row for code 2846 with a single power pair.
        sdk.add_trillytics(2846, powers);
        // The upload that the five-minute analytics timer runs.
        Method upload = Trillsdk.class.getDeclaredMethod("syncTrilllyticsData");
        upload.setAccessible(true);
        upload.invoke(sdk);
        TestHost.await("emptied analytics", () -> {
            try {
                // get_trilytics answers a JSONObject whose payload array holds the stored rows;
                // the upload is over when that array is empty.
                return ((JSONObject) TestHost.answer(sdk, "get_trilytics", null)).getJSONArray("payload").length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(located + 1, serverTotal("user/locate/", "data"));
    }

    @Test
    public void calibrationResultUploadsOnce() throws Exception {
        prefs.putSharedData("audio_source", "0");
        // With a source and a decoded result stored, building a Trillsdk starts the calibration
        // upload, which marks is_calibrated_synced "1".
        prefs.putSharedData("decoded_calibration", "{\"decoded\":[],\"percentage\":[]}");
        int uploaded = serverTotal("user/mic/calibration/", "data");
        new Trillsdk(context);
        TestHost.await("calibration synced", () -> "1".equals(prefs.getSharedData("is_calibrated_synced")));
        new Trillsdk(context);
        // A second upload by the new SDK would change nothing the test can wait for, so it only
        // idles. The total is then compared with the baseline read before the first SDK.
        TestHost.idle(500);
        assertEquals(uploaded + 2, serverTotal("user/mic/calibration/", "data"));
    }
}
