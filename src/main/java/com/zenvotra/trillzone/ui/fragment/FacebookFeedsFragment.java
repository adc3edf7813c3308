package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.FacebookFeedListAdapter;
import com.zenvotra.trillzone.model.FacebookPostsModel;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Facebook posts through the Graph API once the user has logged in with Facebook; until then
 * only the login button shows. An empty answer shows the empty panel.
 */
public class FacebookFeedsFragment extends BaseFragment {
    public static final String TAG = "FacebookFeedsFragment";
    private static final String POST_FIELDS =
            "posts{created_time,message,full_picture,likes.summary(true),comments.summary(true),shares}";

    @BindView(R.id.feed_list)
    RecyclerView recyclerView;
    @BindView(R.id.noCouponRel)
    RelativeLayout noCouponRel;
    @BindView(R.id.not_fb_login)
    RelativeLayout notFbLogin;
    @BindView(R.id.btn_fb_login_posts)
    LoginButton facebookLoginButon;

    private Context context;
    private CommonUtil commonUtil;
    private CallbackManager callbackManager;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facebook_feeds, container, false);
        unbinder = ButterKnife.bind(this, view);
        commonUtil = new CommonUtil(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        callbackManager = CallbackManager.Factory.create();
        facebookLoginButon.setFragment(this);
        facebookLoginButon.setReadPermissions(Collections.singletonList("public_profile"));
        facebookLoginButon.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                commonUtil.putSharedData("fb_token", loginResult.getAccessToken().getToken());
                loadPosts();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "FACEBOOK LOGIN CANCELLED");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "FACEBOOK LOGIN ERROR : " + error.getMessage());
            }
        });
        loadPosts();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        callbackManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadPosts() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (commonUtil.getSharedData("fb_token") == null || accessToken == null) {
            notFbLogin.setVisibility(View.VISIBLE);
            return;
        }
        notFbLogin.setVisibility(View.GONE);
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (recyclerView == null) return;
                JSONObject posts = object == null ? null : object.optJSONObject("posts");
                FacebookPostsModel postsModel = posts == null ? null
                        : new Gson().fromJson(posts.toString(), FacebookPostsModel.class);
                if (postsModel == null || postsModel.getData() == null || postsModel.getData().isEmpty()) {
                    noCouponRel.setVisibility(View.VISIBLE);
                    return;
                }
                noCouponRel.setVisibility(View.GONE);
                recyclerView.setAdapter(new FacebookFeedListAdapter(context, postsModel.getData(), new AppCallbacks() {
                    @Override
                    public void itemSelected(String reqEvent, int position) {
                        Log.i(TAG, "POST " + position + " : " + reqEvent);
                    }
                }));
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", POST_FIELDS);
        request.setParameters(parameters);
        request.executeAsync();
    }
}
