/*
 * Checks the answers of the SDK's getFilteredData events against a database written straight from
 * sdk_sync.json by SdkTestSupport, not fetched from the server. Before each test, part "first" is
 * written and the current zone is set to zA. Many queries filter by that zone, so switching it
 * changes their answers. One test then writes part "second" over the first and checks that zones,
 * coupons, stores and floors change with it. Lists are compared in order, so the order the SDK
 * returns rows in is part of each check.
 */
package com.zenvotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zenvotra.TestHost;
import com.zenvotra.sdk.modal.Category_info;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.Mall_map;
import com.zenvotra.sdk.modal.SearchModal;
import com.zenvotra.sdk.modal.Store_info;
import com.zenvotra.sdk.modal.Sync_data;
import com.zenvotra.sdk.modal.Zone_info;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrillsdkDatabaseTest {

    private Context context;
    private Trillsdk sdk;

    /**
     * The server is started even though the data comes from a file, so the base URL settings point
     * at it before any Trillsdk is built.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.start();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        sdk = new Trillsdk(context);
        // The data is written first and the zone set after, because the coupon, store and floor
        // queries use the stored zone.
        SdkTestSupport.sync(context, "first");
        sdk.setZoneId("zA");
    }

    /**
     * Each item is cast unchecked to T. A function of the wrong model type throws
     * ClassCastException when applied, and the ids keep the answer's order.
     */
    private static <T> List<String> ids(Object list, Function<T, String> id) {
        List<String> ids = new ArrayList<>();
        for (Object item : (List<?>) list) {
            ids.add(id.apply((T) item));
        }
        return ids;
    }

    private List<String> coupons(String event, Object filter) throws Exception {
        return ids(TestHost.answer(sdk, event, filter), (Coupon_info.Coupon_infoItem c) -> c.getId());
    }

    @Test
    public void syncPayloadFillsThenChangesTables() throws Exception {
        assertEquals(List.of("zA", "zB"), ids(TestHost.answer(sdk, "get_zone", null), (Zone_info.Zone_infoItem z) -> z.getZone_id()));

        // After the second part there is one zone, Garden Mall East, and HOT now yields Hot Tea.
        SdkTestSupport.sync(context, "second");

        List<?> zones = (List<?>) TestHost.answer(sdk, "get_zone", null);
        assertEquals(1, zones.size());
        assertEquals("Garden Mall East", ((Zone_info.Zone_infoItem) zones.get(0)).getZone_name());
        List<?> zoneCoupons = (List<?>) TestHost.answer(sdk, "get_coupon_via_type", "HOT");
        assertEquals("Hot Tea", ((Coupon_info.Coupon_infoItem) zoneCoupons.get(0)).getName());
        // While zB is current, it has no coupons and no ground-floor stores. The test switches
        // back to zA before checking stores and floors.
        sdk.setZoneId("zB");
        assertTrue(coupons("get_coupon_via_zone", null).isEmpty());
        assertTrue(((List<?>) TestHost.answer(sdk, "get_store_by_floor", "Ground")).isEmpty());
        sdk.setZoneId("zA");
        List<?> ground = (List<?>) TestHost.answer(sdk, "get_store_by_floor", "Ground");
        assertEquals("Stride Plus", ((Store_info.Store_infoItem) ground.get(0)).getStore_name());
        // Two floors come back for zA, the first named "Ground floor".
        List<?> floors = (List<?>) TestHost.answer(sdk, "get_mall_map_via_zone", null);
        assertEquals(2, floors.size());
        assertEquals("Ground floor", ((Mall_map.Map_infotItem) floors.get(0)).getFloor_name());
    }

    @Test
    public void filteredQueriesAnswerEachScreenEvent() throws Exception {
        // Each event takes its own kind of filter: a coupon type, a store id, a category id, a
        // zone id or a floor name, or null where the current zone is enough.
        assertEquals(List.of("c1"), coupons("get_campaign", "CAMPAIGN"));
        assertEquals(List.of("c2"), coupons("get_coupon_via_type", "HOT"));
        assertEquals(List.of("c1", "c2"), coupons("get_coupon_via_zone", null));
        assertEquals(List.of("c2"), coupons("get_coupon_via_store", "s2"));
        assertEquals(List.of("c1"), coupons("get_coupons_via_category", "cat1"));
        assertEquals(List.of("c2"), coupons("get_coupon_via_action", null));
        // No favourite is set yet; after is_fav is set to 1 on c3, get_fav returns c3 alone.
        assertTrue(coupons("get_fav", null).isEmpty());
        assertEquals(List.of("cat1", "cat2"), ids(TestHost.answer(sdk, "get_category_via_zone_by_coupon", "zA"),
                (Category_info.Category_infoItem c) -> c.getCategory_id()));
        assertEquals(List.of("Fashion", "Food"), ids(TestHost.answer(sdk, "get_category", null),
                (Category_info.Category_infoItem c) -> c.getCategory_name()));
        assertEquals(List.of("s2"), ids(TestHost.answer(sdk, "get_store_by_floor", "First"),
                (Store_info.Store_infoItem s) -> s.getStore_id()));
        assertEquals(List.of("Ground", "First"), ids(TestHost.answer(sdk, "get_mall_map_via_zone", null),
                (Mall_map.Map_infotItem m) -> m.getFloor_name()));
        // The search for "play" returns a coupon, c3, and then a store, s3. The second item's
        // action flag must be 2.
        List<?> found = (List<?>) TestHost.answer(sdk, "main_search_result", "play");
        assertEquals(List.of("c3", "s3"), ids(found, (SearchModal.SearchDataItems s) -> s.getRef_id()));
        assertEquals(2, ((SearchModal.SearchDataItems) found.get(1)).getAction_flag());
    }

    @Test
    public void favouriteActionChangesCouponRowAndAnswers() throws Exception {
        BlockingQueue<Boolean> answers = new LinkedBlockingQueue<>();
        sdk.updateCouponAction("is_fav", 1, "c3", new TransferDataCallBack() {
            @Override
            public void isCouponActionSuccess(boolean success) {
                answers.add(success);
            }
        });
        // poll returns null if no answer arrives within 5 seconds, which fails the equality.
        assertEquals(Boolean.TRUE, answers.poll(5, TimeUnit.SECONDS));
        assertEquals(List.of("c3"), coupons("get_fav", null));
    }

    @Test
    public void offlineQueueAndAnalyticsRowsAreKept() throws Exception {
        JSONObject row = new JSONObject().put("coupon_id", "token").put("action_type", "trill_points")
                .put("action_value", 10).put("timestamp", "2026-12-12 10:00:00");
        sdk.getFilteredData("save_sync", row, null);
        List<?> queued = List.of();
        // save_sync writes in the background, so the queue is polled up to 50 times at 100 ms,
        // about 5 seconds. If it is still empty, get(0) throws and the test fails.
        for (int i = 0; i < 50 && queued.isEmpty(); i++) {
            Thread.sleep(100);
            queued = (List<?>) TestHost.answer(sdk, "get_sync_data", null);
        }
        assertEquals(10, ((Sync_data.Sync_dataItem) queued.get(0)).getAction_value());

        ArrayList<int[]> powers = new ArrayList<>();
        powers.add(new int[]{1, 49});
        sdk.add_trillytics(4273, powers);
        // Read right after add_trillytics, with no waiting. Each row's data_object is a JSON
        // string that holds the code, here 4273.
        JSONArray rows = ((JSONObject) TestHost.answer(sdk, "get_trilytics", null)).getJSONArray("payload");
        assertEquals(4273, new JSONObject(rows.getJSONObject(0).getString("data_object")).getInt("code"));
    }
}
