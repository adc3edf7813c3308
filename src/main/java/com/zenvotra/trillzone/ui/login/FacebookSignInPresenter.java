/*
 * Runs Facebook login through the SDK LoginButton in one of two modes, fixed by the request type
 * given to the constructor. With FB_REQ_LOGIN, the Graph "me" response goes to
 * OnboardingMvpPresenter. With FB_REQ_POST, used from the live feed, login runs in a web view
 * only, and success closes the feed's channel dialog and shows a toast. onCreateView has to run
 * before initPost or onActivityResult, because it stores the button and fragment and creates the
 * CallbackManager that onActivityResult forwards to. Each constructor sets only one of the two
 * views, and each callback path uses the view that belongs to its mode.
 */
package com.zenvotra.trillzone.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.model.ShareFeedModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.ui.livefeed.LiveFeedMvpPresenter;
import com.zenvotra.trillzone.ui.livefeed.LiveFeedMvpView;
import com.zenvotra.trillzone.ui.onboarding.MvpCallBack;
import com.zenvotra.trillzone.ui.onboarding.OnboardingLoginMvpView;
import com.zenvotra.trillzone.ui.onboarding.OnboardingMvpPresenter;
import com.zenvotra.trillzone.util.CommonUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the hosting fragment through FacebookLoginView, and receives results from the presenters
 * it creates, which are given this as their MvpCallBack.
 */
public class FacebookSignInPresenter implements OnboardingLoginMvpView.FacebookLoginView,MvpCallBack {

    private static final String TAG = "FacebooksignInPresenter";
    private CallbackManager callbackManager;
    private String fb_token, social_id;
    private LoginButton loginButton;
    private Fragment fragment;
    private OnboardingMvpPresenter onboardingMvpPresenter;
    /**
     * Both constructors overwrite this starting value with their requestCode.
     */
    private int reqType = 10;
    private Context mCtx;
    private String share_ID;
    private LiveFeedMvpView.FeedActivityMvpView feedActivityMvpView;
    private ApiRequestClass apiRequestClass;
    private CommonUtil commonUtil;
    private LiveFeedMvpPresenter liveFeedMvpPresener;
    private OnboardingLoginMvpView.LoginMvpView loginMvpView;

    /**
     * Login-screen constructor: only loginMvpView is set. respondSuccess and respondError call
     * loginMvpView without a null check, so they depend on this constructor having been used.
     */
    FacebookSignInPresenter(Context context, int requestCode, OnboardingLoginMvpView.LoginMvpView loginMvpView) {
        mCtx = context;
        reqType = requestCode;
        this.loginMvpView = loginMvpView;
        this.commonUtil = new CommonUtil(mCtx);
    }


    /**
     * Feed constructor: only feedActivityMvpView is set, and respondWithData uses it without a
     * null check.
     */
    public FacebookSignInPresenter(Context context, int requestCode, LiveFeedMvpView.FeedActivityMvpView feedActivityMvpView) {
        this.mCtx = context;
        reqType = requestCode;
        this.feedActivityMvpView = feedActivityMvpView;
        this.commonUtil = new CommonUtil(mCtx);

    }

    /**
     * Takes an SHA (SHA-1) digest of each signing certificate and logs it in Base64 at error
     * level. If the package lookup or the digest fails, the stack trace is printed and the
     * exception is sent to Crashlytics; nothing is rethrown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Printing key hash for Facebook login
        try {
            PackageInfo info = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e(TAG, "KeyHash : " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The share id is always stored. Only the post mode also builds a LiveFeedMvpPresenter and
     * re-registers the button through postFacebookRequest, which needs loginButton from
     * onCreateView.
     */
    @Override
    public void initPost(String shareID) {
        this.share_ID = shareID;
        if (reqType == Constants.FB_REQ_POST) {
            liveFeedMvpPresener = new LiveFeedMvpPresenter(mCtx,this);
            postFacebookRequest();
        }
    }

    @Override
    public void onCreateView(Fragment fragment, LoginButton loginButton) {
        this.fragment = fragment;
        this.loginButton = loginButton;
        // There is no default branch, so any other reqType leaves the button unconfigured and
        // callbackManager null.
        switch (reqType) {
            case Constants.FB_REQ_LOGIN:
                onboardingMvpPresenter = new OnboardingMvpPresenter(fragment, mCtx, this);
                loginViaFacebook();
                break;
            case Constants.FB_REQ_POST:
                loginViaFacebook();
                break;

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult" + requestCode + "----" + resultCode + "----" + data);
        // callbackManager is created only when the button is configured, so this throws
        // NullPointerException if no configuration has run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void askToShowPogressbar(boolean isShow) {
        if (loginMvpView != null) {
            loginMvpView.showLoginProgress(isShow);
        }
        if (feedActivityMvpView != null) {
            feedActivityMvpView.showProgressDialog(isShow, R.id.pogressRelative);
        }
    }

    @Override
    public void respondWithData(JSONObject jsonObject) {
        Gson gson = new Gson();
        ShareFeedModel feedModel =  gson.fromJson(jsonObject.toString(),ShareFeedModel.class);
        // Maps the response onto ShareFeedModel and passes it to the feed view's adapter.
        feedActivityMvpView.setDataInAdapter(feedModel);
    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showHideFacebookDialog(int layout_id, boolean isVisible) {

    }

    @Override
    public void showProgressDialog(boolean isShow, int resId) {

    }

    @Override
    public void respondSuccess(boolean isFromMainActivity) {
        loginMvpView.fireRespectiveActivity(isFromMainActivity);
    }

    /**
     * Only the no-internet and API-error codes show a snackbar; every other code is just logged.
     */
    @Override
    public void respondError(int res_code) {
        Log.i(TAG,"RES CODE : "+res_code);
        switch (res_code){
            case Constants.RES_INTERNET_NOT_PRESENT:
                loginMvpView.showSnackBar("Please check Internet Connection.");
                break;
            case Constants.RES_NETWORK_API_ERROR:
                loginMvpView.showSnackBar("Please try after some time.");
                break;

        }
    }
    /**
     * Clears the button's text and icons, asks for email and public_profile read permissions, and
     * in post mode forces a web-view login. A new CallbackManager replaces any earlier one. On
     * success, the token and user id go into the fields and into shared data. The login screen
     * then shows progress, and the "me" request follows.
     */
    private void loginViaFacebook() {
        loginButton.setText("");
        loginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        Log.i(TAG, "facebook button pressed");
        if (reqType == Constants.FB_REQ_POST) {
            loginButton.setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        }
        // Tying the button to the fragment sends the login result to that fragment, from where it
        // reaches callbackManager through onActivityResult.
        loginButton.setFragment(fragment);
        callbackManager = CallbackManager.Factory.create();
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "Facebook login successful" + loginResult.toString());
                final AccessToken accessToken = loginResult.getAccessToken();
                fb_token = loginResult.getAccessToken().getToken();
                social_id = loginResult.getAccessToken().getUserId();
                Log.i(TAG, "SOCIAL_ID" + social_id);
                commonUtil.putSharedData("fb_token",fb_token);
                commonUtil.putSharedData("social_id",social_id);
                if (loginMvpView != null) {
                    loginMvpView.showLoginProgress(true);
                }
                GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Only one of these targets exists, depending on the mode, so the null
                        // checks decide whether the data goes to onboarding or the feed dialog is
                        // closed.
                        if (onboardingMvpPresenter != null) {
                            onboardingMvpPresenter.handleFacebookGraphResponse(object, fb_token, social_id);
                        }
                        if (feedActivityMvpView != null) {
                            feedActivityMvpView.showHideFacebookDialog(R.id.channelSelection,false);
                            feedActivityMvpView.showToast(R.string.fb_success);

                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Asks the Graph API for exactly these profile fields. The onboarding presenter
                // receives the object returned with them.
                parameters.putString("fields", "id,cover,name,email,picture,timezone");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "on cancel");
                // On cancel the SDK's current login is logged out, so the next attempt starts
                // without a session.
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "check errorr---" + error.getMessage());
            }
        });
    }

    /**
     * Re-registers the button for the publish_actions permission. Its new CallbackManager replaces
     * the one from onCreateView, so later activity results go only to this callback. On success,
     * the token and user id are updated in the fields but not in shared data.
     */
    private void postFacebookRequest() {
        loginButton.setText("");
        loginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        loginButton.setPublishPermissions(Collections.singletonList("publish_actions"));
        callbackManager = CallbackManager.Factory.create();
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                fb_token = loginResult.getAccessToken().getToken();
                social_id = loginResult.getAccessToken().getUserId();
                Log.i(TAG, "SOCIAL_ID" + social_id);
                GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                    }
                });
                Bundle parameters = new Bundle();
                // Only the id is requested here, and the completion callback does not use the
                // response.
                parameters.putString("fields", "id");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

    }

    private void nowPostOnFB() {
        feedActivityMvpView.showProgressDialog(true, R.string.progress_publishing_post);
        feedActivityMvpView.showHideFacebookDialog(R.id.selfieCard,false);
        JSONObject reqDataObject = new JSONObject();
        try {
            reqDataObject.put("id", share_ID);
            reqDataObject.put("token", fb_token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiReqModel apiReqModel = new ApiReqModel("post_on_fb", Constants.API_UPDATE_LIVE_FEED, Request.Method.PUT, null, reqDataObject, new AppCallbacks() {
            @Override
            public void workStatus(int RES_CODE) {
                super.workStatus(RES_CODE);
                if (RES_CODE == 209) {
                    feedActivityMvpView.showToast(R.string.toast_post_success);
                    liveFeedMvpPresener.loadLiveFeedPosts();
                } else {
                    feedActivityMvpView.showToast(R.string.toast_post_failed);

                }
                feedActivityMvpView.showHideFacebookDialog(R.id.channelSelection,false);
            }
        });
        apiRequestClass = (ApiRequestClass) new ApiRequestClass(mCtx,apiReqModel).loadInBackground();
    }



}
