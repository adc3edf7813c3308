// Stand-in for Google Play services' Auth (not served by any registry): sign-in through the stand-in SignInHubActivity.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // The client's options are not read. Every sign-in returns the account set on
            // SignInHubActivity.
            return new Intent(client.getContext(), SignInHubActivity.class);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, new Status(SignInHubActivity.INTERNAL_ERROR));
            }
            int code = data.getIntExtra(SignInHubActivity.EXTRA_STATUS, SignInHubActivity.INTERNAL_ERROR);
            if (code != 0) {
                return new GoogleSignInResult(null, new Status(code));
            }
            GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID),
                    data.getStringExtra(SignInHubActivity.EXTRA_EMAIL), data.getStringExtra(SignInHubActivity.EXTRA_NAME),
                    data.getStringExtra(SignInHubActivity.EXTRA_SERVER_AUTH_CODE));
            return new GoogleSignInResult(account, new Status(0));
        }
    };

    private Auth() {
    }
}
