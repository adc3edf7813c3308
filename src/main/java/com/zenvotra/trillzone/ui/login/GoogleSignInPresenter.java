/*
 * Runs Google sign-in for the login screen and turns the result into a server-side login. The
 * owning fragment calls onCreate to build the sign-in options and an auto-managed GoogleApiClient.
 * It then calls loginViaGooglePresenter, which shows progress and launches the sign-in activity
 * under request code RC_SIGN_IN, and it forwards onActivityResult back here. A successful result
 * sends the account's one-time server auth code to the token endpoint in an asynchronous OkHttp
 * POST. The response and the account go to OnboardingMvpPresenter, which was given this object as
 * its MvpCallBack, and progress, errors and navigation reach the screen through loginMvpView.
 */
package com.zenvotra.trillzone.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.ui.onboarding.MvpCallBack;
import com.zenvotra.trillzone.ui.onboarding.OnboardingLoginMvpView;
import com.zenvotra.trillzone.ui.onboarding.OnboardingMvpPresenter;

import java.io.IOException;

import org.json.JSONObject;

public class GoogleSignInPresenter implements GoogleApiClient.OnConnectionFailedListener, OnboardingLoginMvpView.GoogleSignIn, MvpCallBack {
    private static final String TAG = "GoogleSignInPresenter";
    private Context context;
    private Fragment fragment;
    private OnboardingMvpPresenter onboardingMvpPresenter;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that tags the sign-in activity; onActivityResult handles only results carrying
     * this same value, so both uses must stay equal.
     */
    private int RC_SIGN_IN = 100;
    private OnboardingLoginMvpView.LoginMvpView loginMvpView;

    GoogleSignInPresenter(Context context, Fragment fragment, OnboardingLoginMvpView.LoginMvpView loginMvpView) {
        this.context = context;
        this.fragment = fragment;
        this.loginMvpView = loginMvpView;
        // The onboarding presenter receives this object, which implements MvpCallBack, so it can
        // report back through the callback methods below.
        onboardingMvpPresenter = new OnboardingMvpPresenter(fragment, context, this);
    }

    /* INITIALIZE ALL INSTANCE */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks for an ID token and a server auth code for the same client ID; the false argument
        // does not force the consent prompt that guarantees a refresh token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getResources().getString(R.string.client_id))
                .requestServerAuthCode(context.getResources().getString(R.string.client_id), false)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestEmail()
                .build();
        try {
            // enableAutoManage ties the client to the host activity's lifecycle and needs context
            // to be a FragmentActivity. onCreate must complete this before loginViaGooglePresenter
            // or onStop run, since both read mGoogleApiClient.
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .enableAutoManage((FragmentActivity) context, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment forwards every activity result here, including results meant for Facebook
        // sign-in, so anything not tagged with RC_SIGN_IN is ignored.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onStop() {
        if (context != null) {
            mGoogleApiClient.stopAutoManage((FragmentActivity) context);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void askToShowPogressbar(boolean isShow) {
        loginMvpView.showLoginProgress(isShow);
    }

    @Override
    public void respondWithData(JSONObject jsonObject) {
        // NOT USED
    }

    @Override
    public void showToast(int resID) {
        // NOT USED
    }

    @Override
    public void showHideFacebookDialog(int buttonResID, boolean isShow) {
        // NOT USED
    }

    @Override
    public void showProgressDialog(boolean isShow, int resID) {
        // NOT USED
    }

    @Override
    public void respondSuccess(boolean isLoginTerminated) {
        // Passes the onboarding presenter's flag straight to the view, which picks the next
        // screen.
        loginMvpView.fireRespectiveActivity(isLoginTerminated);
    }

    @Override
    public void respondError(int responseCode) {
        Log.i(TAG, "RES CODE : " + responseCode);
        // Only the two listed codes show a message; any other code is only logged.
        switch (responseCode) {
            case Constants.RES_INTERNET_NOT_PRESENT:
                loginMvpView.showSnackBar("Please check Internet Connection.");
                break;
            case Constants.RES_NETWORK_API_ERROR:
                loginMvpView.showSnackBar("Please try after some time.");
                break;
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        try {
            Log.i(TAG, "CHECK RESULT : " + result.isSuccess() + " : " + result.getStatus().getStatusCode());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                // Success does not end the login yet: the server auth code still has to be
                // exchanged, so the progress dialog stays open.
                getGoogleAccessToken(acct);
            } else {
                // A failed or cancelled sign-in closes the dialog that loginViaGooglePresenter
                // opened; failures other than code 7 end without a message.
                loginMvpView.showLoginProgress(false);
                // status code 7 is a network error
                if (result.getStatus().getStatusCode() == 7) {
                    respondError(Constants.RES_INTERNET_NOT_PRESENT);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////// THIS METHOD IS TO GET ACCESSTOKEN FROM AUTHCODE
    private void getGoogleAccessToken(final GoogleSignInAccount acct) {
        Log.i(TAG, "ACCT : " +
                acct.getEmail() + " : " + acct.getId());
        OkHttpClient okHttpClient = new OkHttpClient();
        // The form body follows the OAuth 2.0 authorization_code grant. It sends the one-time
        // server auth code requested in onCreate. The client secret is not kept in the app: it
        // comes from the trillzone.google.client.secret setting, empty when none is given.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("grant_type", "authorization_code")
                .add("client_id", context.getString(R.string.client_id))
                .add("client_secret", System.getProperty("trillzone.google.client.secret", ""))
                .add("redirect_uri", "")
                .add("code", acct.getServerAuthCode())   // server auth code
                .build();

        Request request = new Request.Builder()
                .url(Constants.API_GOOGLE_ACCESS_TOKEN)
                .post(requestBody)
                .build();

        // enqueue returns at once and runs the call in the background. A transport failure only
        // closes the progress dialog. Any HTTP response, error statuses included, goes with the
        // captured account to handleGoogleApiResponse.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage() + "\n" + request.body());
                loginMvpView.showLoginProgress(false);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                onboardingMvpPresenter.handleGoogleApiResponse(response, acct);
            }
        });

    }

    /**
     * Entry point for the Google button. It shows the progress dialog first, which
     * handleSignInResult or the token call later closes. The result returns through the fragment's
     * onActivityResult because the fragment starts the activity.
     */
    void loginViaGooglePresenter() {
        loginMvpView.showLoginProgress(true);
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        fragment.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


}
