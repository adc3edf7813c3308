// Stand-in for Google Play services' sign-in activity (not served by any registry): signs in the account a run set with setAccount.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_STATUS = "googleSignInStatus";
    public static final String EXTRA_ID = "googleSignInId";
    public static final String EXTRA_EMAIL = "googleSignInEmail";
    public static final String EXTRA_NAME = "googleSignInDisplayName";
    public static final String EXTRA_SERVER_AUTH_CODE = "googleSignInServerAuthCode";
    public static final int INTERNAL_ERROR = 8;
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: with no account on the device the user can only back out. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static String id;
    private static String email;
    private static String displayName;
    private static String serverAuthCode;

    /** For a run or test: the Google account that sign-in returns; a null id means no account on the device. */
    public static synchronized void setAccount(String id, String email, String displayName, String serverAuthCode) {
        SignInHubActivity.id = id;
        SignInHubActivity.email = email;
        SignInHubActivity.displayName = displayName;
        SignInHubActivity.serverAuthCode = serverAuthCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        synchronized (SignInHubActivity.class) {
            if (id == null) {
                data.putExtra(EXTRA_STATUS, SIGN_IN_CANCELLED);
                setResult(RESULT_CANCELED, data);
            } else {
                data.putExtra(EXTRA_STATUS, 0);
                data.putExtra(EXTRA_ID, id);
                data.putExtra(EXTRA_EMAIL, email);
                data.putExtra(EXTRA_NAME, displayName);
                data.putExtra(EXTRA_SERVER_AUTH_CODE, serverAuthCode);
                setResult(RESULT_OK, data);
            }
        }
        finish();
    }
}
