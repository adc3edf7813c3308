/*
 * Reads JSON test resources from the classpath, and writes one named part of sdk_sync.json into
 * the SDK database directly, without the server. Its get_all_info and stores objects go through
 * the same database operations the SDK builds.
 */
package com.zenvotra.sdk;

import android.content.Context;

import com.zenvotra.sdk.database.DatabaseSerializer;
import com.zenvotra.sdk.database.databaseOperations;
import com.zenvotra.sdk.helpers_constants.SDKHelper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** The SDK tests' sync payload. */
final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * The whole resource is read as UTF-8. A missing resource gives a null stream, so the name
     * must exist on the test classpath.
     */
    static JSONObject resource(String name) throws Exception {
        try (InputStream in = SdkTestSupport.class.getClassLoader().getResourceAsStream(name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * part names a top-level object of sdk_sync.json that holds get_all_info and stores. The
     * finally block closes the adapter even if SyncDB throws.
     */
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
}
