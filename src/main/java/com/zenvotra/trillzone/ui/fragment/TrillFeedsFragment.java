/*
 * Fragment that shows the live feed of shared photos in a RecyclerView and lets the user take a
 * photo, caption it and post it either to the feed or to Facebook. A LiveFeedPresenter does the
 * loading, permission checks, camera handling and posting. It calls back through the view
 * interface this class implements: setDataInAdapter, setDecodedBitmap, showToast,
 * showProgressDialog and startCamera. A FacebookSignInPresenter handles Facebook login. Activity
 * results are split between the two presenters by request code. A successful post shows a points
 * badge animation and sends a points update to the presenter on a background thread.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.LiveFeedAdapter;
import com.zenvotra.trillzone.model.ShareFeedModel;
import com.zenvotra.trillzone.others.ActivityToFragmentCallback;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.livefeed.LiveFeedMvpView;
import com.zenvotra.trillzone.ui.livefeed.LiveFeedPresenter;
import com.zenvotra.trillzone.ui.login.FacebookSignInPresenter;
import com.zenvotra.trillzone.util.AnimUtils;
import com.zenvotra.trillzone.util.CommonUtil;
import com.wooplr.spotlight.SpotlightView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All the live feeds are shown here in this screen. They have been shown
 * in RecyclerView. Screen consists of FAB and other views too.
 */

public class TrillFeedsFragment extends BaseFragment implements LiveFeedMvpView.FeedActivityMvpView {

    public static final String TAG = "TrillFeedsFragment";

    /**
     * Host context set in onAttach and cleared in onDetach; every Toast, AnimUtils call and helper
     * constructed here uses it, so those calls depend on the fragment being attached.
     */
    private Context context;

    @BindView(R.id.shareProgress)
    ProgressBar shareProgress;

    @BindView(R.id.shareFeeedList)
    RecyclerView recyclerView;

    @BindView(R.id.pogressRelative)
    RelativeLayout progressRel;

    @BindView(R.id.noItemRel)
    RelativeLayout noCouponRel;

    @BindView(R.id.selfieCard)
    CardView selfieCard;

    @BindView(R.id.selfiePic)
    ImageView selfieImg;

    @BindView(R.id.anim_rel)
    CardView animCardView;

    @BindView(R.id.progressTxt)
    TextView progressTxt;

    @BindView(R.id.card_share)
    CardView cardShare;

    @BindView(R.id.captionTxt)
    EditText captionTxt;

    @BindView(R.id.channelSelection)
    RelativeLayout relativeLayout;

    @BindView(R.id.points_txt)
    TextView pointsText;

    /**
     * pgTill is reset to 5 each time feed data arrives; totalCount is only read for logging.
     */
    private int totalCount = 0, pgTill = 5, pgCount = 0;
    /**
     * isFacebookBtnClicked is set just before a share dialog is shown, so the next OK activity
     * result is treated as a completed Facebook share and awards points once.
     */
    private boolean isScrollingDown = false, isFacebookBtnClicked = false;

    @BindView(R.id.btn_fb_login_new)
    LoginButton facebookLoginButon;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ShareFeedModel feedModel;
    private List<ShareFeedModel.FeedPayload> feedListFinal;
    private LiveFeedAdapter liveFeedAdapter;

    private AppCallbacks appCallbacks;
    private LinearLayoutManager layoutManager;
    private CommonUtil commonUtil;
    private InputMethodManager inputManager;

    private LiveFeedPresenter liveFeedPresenter;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private FacebookSignInPresenter facebookSignInPresenter;
    /**
     * Picture URL of the feed item last tapped in the list, set by the adapter callback in
     * setDataInFeedAdapter.
     */
    private String imgUrl;
    /**
     * Bitmap of the captured photo, stored by setDecodedBitmap; newShareModel builds the Facebook
     * share from it.
     */
    private Bitmap imageBitmap;

    public TrillFeedsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        // Stores the context and keeps the activity callback only when the host implements
        // FragmentsToActivityCallback; otherwise the field stays null.
        super.onAttach(context);
        this.context = context;
        if (context instanceof FragmentsToActivityCallback)
            fragmentsToActivityCallback = ((FragmentsToActivityCallback) context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The sign-in presenter is built here, before onCreateView, because onCreateView wires the
        // login button into it.
        super.onCreate(savedInstanceState);
        facebookSignInPresenter = new FacebookSignInPresenter(context, Constants.FB_REQ_POST, this);
        facebookSignInPresenter.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // After binding, sets up the helpers, the feed presenter and the Facebook SDK, then starts
        // the first feed load. It registers for permission results relayed by the activity, sets
        // up the list, registers the share callback and shows a one-time spotlight on the share
        // card.
        View view = inflater.inflate(R.layout.fragment_trill_feed, container, false);
        ButterKnife.bind(this, view);

        commonUtil = new CommonUtil(context);
        shareDialog = new ShareDialog(this);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        liveFeedPresenter = new LiveFeedPresenter(context, this);

        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        facebookSignInPresenter.onCreateView(this, facebookLoginButon);
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (CommonUtil.isInternetConnectivityAvailable(context)) {
            // Loads the first page; without a connection the progress overlay is hidden so the
            // screen does not stay on the loader.
            liveFeedPresenter.loadPreviousPost(1);
        } else {
            Toast.makeText(context, "Please check internet connection", Toast.LENGTH_SHORT).show();
            showProgressDialog(false, R.id.pogressRelative);
        }

        // The activity forwards permission results through this callback as a bare int[] of grant
        // results, so they are passed on with request code 0 and no permission names.
        fragmentsToActivityCallback.onDataObjectReceived("initialize_callback", new ActivityToFragmentCallback() {
            @Override
            public void ondataObjectReceived(String req_event, Object obj) {
                Log.i(TAG, "OBJECT PERMISSION  : " + obj);
                int[] grantResults = (int[]) obj;
                liveFeedPresenter.onReqPermissionResult(0, null, grantResults);
            }

            @Override
            public void updateInfoOnZoneChange() {

            }
        });

        // Nested scrolling is off so the list scrolls with its parent layout rather than on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        // The callback manager is created after the share dialog, and the dialog's result
        // callbacks are registered against it; these callbacks only log the outcome.
        callbackManager = CallbackManager.Factory.create();

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i(TAG, "CHECK RESULT SUCCESS : " + result.getPostId());

            }

            @Override
            public void onCancel() {
                Log.i(TAG, "CHECK RESULT CANCEL");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "CHECK RESULT ERROR : " + error.getMessage());
            }
        });

        if (getActivity()!=null) {
            /* Performing single shot animation/feature where you can present something to the
             * first time users with awesome animation of showing spotlight and showing up information
             * with description. */
            new SpotlightView.Builder(getActivity())
                    .introAnimationDuration(400)
                    .enableRevealAnimation(true)
                    .performClick(true)
                    .fadeinTextDuration(400)
                    .headingTvColor(Color.parseColor("#eb273f"))
                    .headingTvSize(32)
                    .headingTvText("Share and Win")
                    .subHeadingTvColor(Color.parseColor("#ffffff"))
                    .subHeadingTvSize(16)
                    .subHeadingTvText("Share the picture" + "\n" + "and win trill points.")
                    .maskColor(Color.parseColor("#dc000000"))
                    .target(cardShare)
                    .lineAnimDuration(400)
                    .lineAndArcColor(Color.parseColor("#eb273f"))
                    .dismissOnTouch(true)
                    .dismissOnBackPress(true)
                    .enableDismissAfterShown(true)
                    .usageId("share") //UNIQUE ID
                    .show();
        }
        return view;
    }



    @Override
    public void onDestroyView() {
        // Drops the helpers built in onCreateView; onCreateView builds them again if the view is
        // recreated.
        super.onDestroyView();

        commonUtil = null;
        shareDialog = null;
        inputManager = null;
        layoutManager = null;
        callbackManager = null;
        liveFeedPresenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this screen as current in shared data each time it becomes visible.
        commonUtil.putSharedData("current_screen", "TrillFeedsFragment");
        // A fresh layout manager is needed because onStop and onDestroyView set the field to null.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any pending network requests tagged "Appcontroller" so their responses do not
        // arrive while the fragment is stopped.
        AppController.getRequestQueue().cancelAll("Appcontroller");
        // The catch also covers the case where no adapter has been set yet, for example when the
        // feed was empty.
        try {
            if (recyclerView != null)
                recyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutManager = null;
        appCallbacks = null;
    }

    @OnClick(R.id.button)
    public void floatButtonClicked(View view) {
        // Logs the camera tap as a user action, then leaves it to the presenter to check camera
        // permissions; startCamera is called back once permission is granted.
        CommonUtil.uploadUserActionOnFirebase("camera", "camera_clicked", "feed_share");
        liveFeedPresenter.checkPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Guards against an empty grantResults array when logging; the result is forwarded to the
        // presenter with its real request code.
        Log.i(TAG, "PERMISSION RESULT 1: " + requestCode + " : " + permissions.length + " : "
                + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : "-"));
        liveFeedPresenter.onReqPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, " onActivityResult : " + requestCode + " : " + resultCode + " : " + data);

        // The camera request code is the one startCamera passes to startActivityForResult, so only camera
        // results go to the feed presenter; every other code, including the Facebook login and
        // share dialog results, is handed to the sign-in presenter.
        if (requestCode != Constants.CAMERA_PHOTO_REQUEST_CODE)
            facebookSignInPresenter.onActivityResult(requestCode, resultCode, data);
        else
            liveFeedPresenter.onActivityResult(requestCode, resultCode, data);

        // Only a share started from this fragment (flag set) that returns RESULT_OK counts: the
        // flag is cleared first so a later result cannot award again, the photo card is hidden and
        // 30 points are added and animated.
        if (isFacebookBtnClicked && resultCode == Activity.RESULT_OK) {
            isFacebookBtnClicked = false;
            showHideFacebookDialog(R.id.selfieCard, false);
            Toast.makeText(context, "Published Successfully", Toast.LENGTH_SHORT).show();
            updateTrillPoint(30);
            playAnimation(30);
        }
    }

    @OnClick(R.id.alertImg)
    public void onAlertViewClicked(View view) {
        // Hides the channel selection panel.
        AnimUtils.slideDownFromTop(context, relativeLayout);
    }

    @OnClick(R.id.alertImgCancel)
    public void onSelfiCardBackClicked(View view) {
        // Hides the photo preview card without posting.
        AnimUtils.slideDownFromTop(context, selfieCard);
    }

    @OnClick({R.id.btnPostTrill, R.id.btnPostFb})
    public void onPostButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.btnPostTrill:
                // The keyboard is hidden only when a view has focus, since its window token is
                // needed; then the presenter posts the image with the caption read through
                // getCaptionText.
                if (getActivity() != null && getActivity().getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                liveFeedPresenter.postUserImage();
                break;
            case R.id.btnPostFb:
                // A stored Facebook token means the user is already logged in, so the share dialog
                // opens in web mode straight away; otherwise the channel selection panel with the
                // login button is shown instead.
                if (commonUtil.getSharedData("fb_token") != null) {
                    isFacebookBtnClicked = true;
                    shareDialog.show(newShareModel(), ShareDialog.Mode.WEB);
                } else {
                    showHideFacebookDialog(R.id.channelSelection, true);
                }
                break;
        }
    }

    @Override
    public void showProgressbar(boolean shallShow) {
        if (shallShow) {
            shareProgress.setVisibility(View.VISIBLE);
        } else {
            shareProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressDialog(boolean isShow, int resId) {
        if (isShow) {
            progressRel.setVisibility(View.VISIBLE);
            progressTxt.setText(getString(resId));
        } else {
            progressRel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDecodedBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        selfieImg.setImageBitmap(imageBitmap);
        AnimUtils.slideUpFromBottom(context, selfieCard);
    }

    @Override
    public void setDataInAdapter(Object obj) {
        // The presenter hands over the parsed response as Object, so it must be a ShareFeedModel
        // or the cast throws; both progress indicators are hidden before the list is filled.
        feedModel = (ShareFeedModel) obj;
        feedListFinal = feedModel.getPayload();
        pgTill = 5;
        Log.i(TAG, "SET DATA IN ADAPTER CALLED : " + totalCount + " : " + feedListFinal.size());
        showProgressDialog(false, 0);
        showProgressbar(false);
        setDataInFeedAdapter();
    }

    @Override
    public void moveToAnotherFragment(Fragment fragment, Bundle bundle, String TAG) {

    }

    @Override
    public void startActivityFromFragment(Intent intent) {
        // Lets the presenters launch activities through the fragment.
        startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public String getCaptionText() {
        return captionTxt.getText().toString();
    }

    @Override
    public void startCamera(Uri imgUri, File outPutFile) {
        Log.i(TAG, "STARTING CAMERA");
        // API 23 and below get a file URI built from the output file. Newer versions use the URI
        // the presenter supplies, because the platform rejects file URIs passed to other apps from
        // API 24 when the app targets 24 or higher. Both paths use the camera request code that
        // onActivityResult routes to the feed presenter.
        if (Build.VERSION.SDK_INT <= 23) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
            startActivityForResult(intent, Constants.CAMERA_PHOTO_REQUEST_CODE);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            startActivityForResult(intent, Constants.CAMERA_PHOTO_REQUEST_CODE);
        }
    }

    @Override
    public void showToast(int messageId) {
        // Messages are matched by their resolved English text, so these branches fire only while
        // the strings resolve to exactly these values. A login success opens the pending share
        // immediately, and a published post adds and animates 10 points.
        Toast.makeText(context, getResources().getString(messageId), Toast.LENGTH_SHORT).show();
        showProgressbar(false);
        if (getResources().getString(messageId).equals("Facebook login successful")) {
            isFacebookBtnClicked = true;
            shareDialog.show(newShareModel(), ShareDialog.Mode.WEB);
        }
        if (getResources().getString(messageId).equals("Published Successfully")) {
            try {
                updateTrillPoint(10);
                playAnimation(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showHideFacebookDialog(int layout_id, boolean isVisible) {
        switch (layout_id) {
            case R.id.selfieCard:
                if (!isVisible) {
                    AnimUtils.slideDownFromTop(context, selfieCard);
                } else {
                    showProgressbar(false);
                    AnimUtils.slideUpFromBottom(context, selfieCard);
                }
                break;
            case R.id.channelSelection:
                if (!isVisible)
                    AnimUtils.slideDownFromTop(context, relativeLayout);
                else
                    AnimUtils.slideUpFromBottom(context, relativeLayout);
                break;
        }
    }

    private void setDataInFeedAdapter() {
        Log.i(TAG, "SET DATA IN ADAPTER CALLED : ");
        // An empty payload shows the no-items layout and sets no adapter; in both cases the
        // full-screen loader is hidden.
        if (feedModel.getPayload().size() > 0) {
            // The adapter reports taps through this callback, which looks up the tapped position
            // in the payload to record that item's picture URL.
            appCallbacks = new AppCallbacks() {
                @Override
                public void itemSelected(@NonNull String event, int position) {
                    super.itemSelected(event, position);
                    Log.i(TAG, "ITEM CLICKED : " + position);
                    appCallbacks = null;
                    liveFeedAdapter = null;
                    imgUrl = feedModel.getPayload().get(position).getPicture();
                    Log.i(TAG, "ON SHARE CONTENT CLICKED:");
                }
            };
            // The adapter gets feedListFinal, which is the same list object as
            // feedModel.getPayload().
            liveFeedAdapter = new LiveFeedAdapter(context, feedListFinal, appCallbacks);
            recyclerView.setAdapter(liveFeedAdapter);
        } else {
            noCouponRel.setVisibility(View.VISIBLE);
        }
        progressRel.setVisibility(View.GONE);
    }

    private ShareContent newShareModel() {
        List users = new ArrayList<>();
        users.add("sample_user");
        // Shares the captured bitmap as a single photo with a fixed hashtag.
        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(imageBitmap).build();
        return new SharePhotoContent.Builder()
                .setShareHashtag(new ShareHashtag.Builder().setHashtag("#zenvotra").build())
                .addPhoto(sharePhoto).build();
    }

    private Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    private void playAnimation(int points) {

        /*
         * The points badge grows in, shrinks back and then
         * fades out before being hidden.
         */

        try {
            // Starting from scale 0 and visible, the badge shows "+points" and runs three 2000 ms
            // steps, each begun from the previous step's onAnimationEnd. It grows to 1.5 at full
            // alpha, shrinks to 0.5, then scales to 0 while fading to alpha 0, and is hidden once
            // the last step ends. With 30 points the text reads "+30" and the whole sequence takes
            // about 6 seconds.
            if (animCardView != null) {
                animCardView.setScaleX(0);
                animCardView.setScaleY(0);
                animCardView.setVisibility(View.VISIBLE);
                Log.i(TAG, "REMOVE VIEW FROM PARENT : ");
                animCardView.setEnabled(false);
                pointsText.setText("+" + points);
                animCardView.animate().setDuration(2000).scaleX(1.5f).scaleY(1.5f).alpha(1)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // animate() returns the same animator for the view, so setting a
                                // new listener here replaces the one that called this method; each
                                // step is therefore triggered only once.
                                animCardView.animate().setDuration(2000).scaleX(.5f).scaleY(.5f)
                                        .setListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                animCardView.animate().setDuration(2000).scaleX(0)
                                                        .scaleY(0).alpha(0)
                                                        .setListener(new Animator.AnimatorListener() {
                                                            @Override
                                                            public void onAnimationStart(Animator animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animator animation) {

                                                                animCardView.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onAnimationCancel(Animator animation) {
                                                                Log.i(TAG, " ON ANIM CANCEECLD");
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animator animation) {

                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {
                                                Log.i(TAG, " ON ANIM CANCEECLD");
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                Log.i(TAG, " ON ANIM CANCEECLD");
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTrillPoint(final int points) {
        // The presenter call runs on a new background thread, so updateTrillPoints must not touch
        // views directly.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                liveFeedPresenter.updateTrillPoints(points);
            }
        });
        thread.start();
    }

    /**
     * Runs the fall-down layout animation on the list. Any failure is
     * caught and reported to Crashlytics.
     *
     * @param recyclerView recylerview element
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        try {
            final Context context = recyclerView.getContext();
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_list_fall_down);

            recyclerView.setLayoutAnimation(controller);
            if (recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();

            recyclerView.scheduleLayoutAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

}
