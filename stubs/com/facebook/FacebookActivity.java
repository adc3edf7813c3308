// Stand-in for the Facebook SDK's FacebookActivity (not served by any registry): logs in and shares as the account a run set with setAccount.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class FacebookActivity extends Activity {
    public static final String EXTRA_ACTION = "com.facebook.action";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SHARE = "share";
    public static final String EXTRA_TOKEN = "com.facebook.token";
    public static final String EXTRA_USER_ID = "com.facebook.user_id";
    public static final String EXTRA_POST_ID = "com.facebook.post_id";

    private static String id;
    private static String name;
    private static String email;
    private static String pictureUrl;
    private static String token;
    private static int posts;

    /** For a run or test: the Facebook account that logs in; a null id means nobody can log in (login is cancelled). */
    public static synchronized void setAccount(String id, String name, String email, String pictureUrl, String token) {
        FacebookActivity.id = id;
        FacebookActivity.name = name;
        FacebookActivity.email = email;
        FacebookActivity.pictureUrl = pictureUrl;
        FacebookActivity.token = token;
    }

    public static Intent newIntent(Context context, String action) {
        return new Intent(context, FacebookActivity.class).putExtra(EXTRA_ACTION, action);
    }

    static synchronized JSONObject me(AccessToken accessToken, String fields) {
        // Only the set account's id and token pass. Any other token gives null rather than a Graph
        // API error.
        if (id == null || accessToken == null || !id.equals(accessToken.getUserId()) || !String.valueOf(token).equals(accessToken.getToken())) {
            return null;
        }
        List<String> wanted = Arrays.asList((fields == null ? "id,name" : fields).split(","));
        JSONObject me = new JSONObject();
        try {
            me.put("id", id);
            if (wanted.contains("name")) {
                me.put("name", name);
            }
            if (wanted.contains("email") && email != null) {
                me.put("email", email);
            }
            if (wanted.contains("picture") && pictureUrl != null) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (FacebookActivity.class) {
            if (id == null) {
                setResult(RESULT_CANCELED);
            } else if (ACTION_SHARE.equals(getIntent().getStringExtra(EXTRA_ACTION))) {
                posts++;
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_POST_ID, id + "_" + posts));
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_USER_ID, id));
            }
        }
        finish();
    }
}
