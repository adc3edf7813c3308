package com.zenvotra.sdk;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.zenvotra.sdk.database.DatabaseSerializer;
import com.zenvotra.sdk.database.databaseOperations;
import com.zenvotra.sdk.helpers_constants.SDKHelper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** Shared steps of the SDK tests: the sync payload, and waiting for the SDK's answers. */
final class SdkTestSupport {

    private SdkTestSupport() {
    }


    static JSONObject resource(String name) throws Exception {
        try (InputStream in = SdkTestSupport.class.getClassLoader().getResourceAsStream(name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static void sync(Context context, String part) throws Exception {
        JSONObject payload = resource("sdk_sync.json").getJSONObject(part);
        BaseDbAdapter adapter = new BaseDbAdapter(context).open();
        try {
            // The database operations exactly as Trillsdk builds them.
            new databaseOperations(new SDKHelper(context).readFromFile("events.json"),
                    new DatabaseSerializer(context, adapter.db, false), context, false)
                    .SyncDB(payload.getJSONObject("get_all_info"), payload.getJSONObject("stores"));
        } finally {
            adapter.close();
        }
    }

    /** Runs getFilteredData and returns what checkMethod received. */
    static Object query(Trillsdk sdk, String event, Object filter) throws InterruptedException {
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        sdk.getFilteredData(event, filter, new TransferDataCallBack() {
            @Override
            public void checkMethod(Object data) {
                answers.add(new Object[]{data});
            }
        });
        Object[] answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer for " + event, answer);
        return answer[0];
    }
}
