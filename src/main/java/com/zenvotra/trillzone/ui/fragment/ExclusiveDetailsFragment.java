/*
 * Shows one exclusive offer, received as a serializable argument, and lets the user redeem it with
 * a network request. onCreate reads the offer. onCreateView fills in the images, the title and the
 * points line, adds one text view per description line, and goes straight to the redeemed state
 * when the offer is marked seen. Tapping redeem swaps the button for a spinner and posts the offer
 * id; the reply updates the stored points balance and, on success, shows the code and disables the
 * button. The link text opens the offer's app or its Play Store page, and the info panel slides in
 * and out.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.model.ExclusiveOfferModel;
import com.zenvotra.trillzone.model.RedeemResModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.util.AnimUtils;
import com.zenvotra.trillzone.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveDetailsFragment extends BaseFragment {
    /**
     * onCreateView also writes this value under current_screen in shared data.
     */
    public static final String TAG = "CategoryFragment";

    @BindView(R.id.cat_img)
    ImageView cat_img;
    @BindView(R.id.offer_image)
    ImageView offer_image;
    @BindView(R.id.offer_title)
    TextView offer_title;
    @BindView(R.id.cat_parent)
    LinearLayout cat_parent;
    @BindView(R.id.desc_parent)
    LinearLayout desc_parent;
    @BindView(R.id.link_txt)
    TextView link_txt;
    @BindView(R.id.offer_code)
    TextView offerCode;
    @BindView(R.id.desc_card)
    CardView descCard;
    @BindView(R.id.points_req_text)
    TextView pointsReq;
    @BindView(R.id.btn_redeem)
    TextView btnRedeem;
    @BindView(R.id.redeem_progress)
    ProgressBar redeemProgress;
    @BindView(R.id.text_info)
    TextView textInfo;
    @BindView(R.id.info_parent)
    LinearLayout infoParent;
    @BindView(R.id.redeem_unlock_parent)
    LinearLayout unlockParent;
    private Unbinder unbinder;
    private Context context;
    private CommonUtil commonUtil;
    private LinearLayout.LayoutParams layoutParams;
    private ConfigureToolbar configureToolbar;
    /**
     * Fetched when the fragment is constructed. It supplies the bold and light fonts.
     */
    private AppController appController = AppController.getInstance();
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    /**
     * Null when the fragment has no arguments, and then onCreateView leaves the offer views
     * unfilled.
     */
    private ExclusiveOfferModel.ExlusivePayload exlusivePayload;
    /**
     * Copied from the offer in onCreateView. A null or empty value means there is no app to open.
     */
    private String package_name;
    /**
     * Non-null only while a redeem request is in flight. The callbacks test it so they can ignore
     * replies that arrive after clearApiObj.
     */
    private ApiRequestClass apiRequestClass;
    private ApiReqModel apiReqModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof FragmentsToActivityCallback) {
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        fragmentsToActivityCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context was stored by onAttach, which runs before onCreate.
        commonUtil = new CommonUtil(context);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (getArguments() != null) {
            // Casts whatever is stored under bundle_exclusive_item, so a value of another type
            // throws ClassCastException here.
            exlusivePayload = (ExclusiveOfferModel.ExlusivePayload) getArguments().getSerializable("bundle_exclusive_item");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commonUtil = null;
        layoutParams = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exclusive_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        commonUtil.putSharedData("current_screen", TAG);
        offer_title.setTypeface(appController.fontBold());
        configureToolbar = new ConfigureToolbar("Offer details", true, "#000000", false);
        // The host must implement FragmentsToActivityCallback, because this call has no null
        // check.
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);
        if (exlusivePayload != null) {
            // dontAnimate turns off Glide's fade-in, and RESULT caches the transformed image on
            // disk.
            Glide.with(context)
                    .load(exlusivePayload.getCat_image())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(cat_img);

            Glide.with(context)
                    .load(exlusivePayload.getImage())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(offer_image);

            package_name = exlusivePayload.getPackage_name();

            offer_title.setText(exlusivePayload.getTitle());
            textInfo.setText(exlusivePayload.getInfo());
            // For example, a points requirement of 500 gives "Require 500 points".
            pointsReq.setText("Require " + exlusivePayload.getPoints_req() + " points");
            // getDesc must not return null. An empty list leaves the card as the layout defines
            // it.
            if (exlusivePayload.getDesc().size() > 0) {
                descCard.setVisibility(View.VISIBLE);
                for (int i = 0; i < exlusivePayload.getDesc().size(); i++) {
                    // The same LayoutParams object is shared by every line, each with a top margin
                    // of 8 pixels.
                    layoutParams.topMargin = 8;
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(layoutParams);
                    textView.setTypeface(appController.fontLight());
                    textView.setTextSize(16);
                    textView.setTextColor(Color.parseColor("#000000"));
                    textView.setText(exlusivePayload.getDesc().get(i));
                    desc_parent.addView(textView);
                }
            }

            // An offer with is_seen equal to 1 opens in the redeemed state without sending any
            // request.
            if (exlusivePayload.getIs_seen() == 1) {
                resetPostSuccessRedeem();
            }
        }

        Log.i(TAG, "PACKAGE NAME : " + package_name);

        return view;
    }

    /**
     * Puts the screen in the redeemed state: the button is disabled and relabelled, the code is
     * filled in and the unlock panel is shown. The link is hidden only for an empty package name.
     * A null name leaves the link visible until openAppOrBrowser hides it on tap.
     */
    private void resetPostSuccessRedeem() {
        btnRedeem.setEnabled(false);
        btnRedeem.setText("REDEEMED");
        btnRedeem.setBackground(ContextCompat.getDrawable(context, R.drawable.offer_redeemed_top));
        offerCode.setText(exlusivePayload.getCode());
        unlockParent.setVisibility(View.VISIBLE);
        if (package_name != null) {
            if (package_name.equals("")) {
                link_txt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A redeem still waiting for its reply is cancelled with the view, so its late callbacks
        // do nothing.
        clearApiObj();
        // Unbinding has to come after clearApiObj, which still touches btnRedeem and
        // redeemProgress.
        unbinder.unbind();
        configureToolbar = null;
        apiReqModel = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Like onCreateView, this relies on the host implementing the callback.
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
        fragmentsToActivityCallback.onDataObjectReceived("hide_bottom_nav", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentsToActivityCallback.onDataObjectReceived("show_btm_nav", null);
        // Reverses the two hide messages sent in onStart.
        fragmentsToActivityCallback.onDataObjectReceived("show_sheet", null);
    }

    @OnClick({R.id.link_txt, R.id.btn_redeem, R.id.btn_info, R.id.info_closr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.link_txt:
                openAppOrBrowser();
                break;
            case R.id.btn_info:
                // The info panel slides up when opened and slides down again when info_closr is
                // tapped.
                AnimUtils.slideUpFromBottom(context, infoParent);
                break;
            case R.id.btn_redeem:
                if (btnRedeem.isEnabled()) {
                    // Hiding the button before the request starts means it cannot be tapped again
                    // until clearApiObj brings it back.
                    btnRedeem.setVisibility(View.GONE);
                    redeemProgress.setVisibility(View.VISIBLE);
                    redeemCoupon();
                } else {
                    Toast.makeText(context, "Coupon seems to be already redeemed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.info_closr:
                AnimUtils.slideDownFromTop(context, infoParent);
                break;
        }
    }

    private void openAppOrBrowser() {
        // With a package name, this launches the app if it is installed (one with no launcher
        // activity is not opened). Otherwise it opens the Play Store listing for that id. With no
        // package name, the link is just hidden.
        if (package_name != null && !package_name.equals("")) {
            if (isPackageInstalled(package_name)) {
                Intent i = context.getPackageManager().getLaunchIntentForPackage(package_name);
                if (i != null)
                    startActivity(i);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
            }
        } else {
            link_txt.setVisibility(View.GONE);
        }
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException for a package that is not
     * installed, and only that exception counts as not found.
     */
    private boolean isPackageInstalled(String packagename) {
        boolean found = true;
        try {
            context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    private void redeemCoupon() {

        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the request is still sent, with a body that lacks offer_id.
            jsonObject.put("offer_id", exlusivePayload.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // clearApiObj runs on each of the three outcomes, so the redeem button always comes back
        // and the spinner goes away; a reply to a request already cleared is ignored.
        apiReqModel = new ApiReqModel("redeem_exclusive", Constants.API_REDEEM_EXCLUSIVE, 1, null, jsonObject, new AppCallbacks() {
            @Override
            public void workStatus(int RES_CODE) {
                // This status is treated as a connection failure whatever code it carries.
                if (apiRequestClass == null) return;
                Toast.makeText(context, "Please check internet connection", Toast.LENGTH_SHORT).show();
                clearApiObj();
            }

            @Override
            public void onVolleySuccess(JSONObject response) {
                if (apiRequestClass == null) return;
                Gson gson = new Gson();
                // The reply must contain a payload, because the log line below dereferences it
                // without a check.
                RedeemResModel redeemModel = gson.fromJson(response.toString(), RedeemResModel.class);

                Log.i(TAG, "REDEEM RESPONSE : " + redeemModel.getPayload().getPoints_available() + " : " + redeemModel.getPayload().getMessage());
                // The new balance is saved as text whether or not the redeem succeeded.
                commonUtil.putSharedData("points_available", String.valueOf(redeemModel.getPayload().getPoints_available()));
                if (redeemModel.getPayload().isSuccess()) {
                    offerCode.setText(exlusivePayload.getCode());
                    offerCode.setVisibility(View.VISIBLE);
                    resetPostSuccessRedeem();
                }
                // The server's message is shown for both success and refusal.
                Toast.makeText(context, redeemModel.getPayload().getMessage(), Toast.LENGTH_SHORT).show();
                clearApiObj();
            }

            @Override
            public void onVolleyError(VolleyError error) {
                if (apiRequestClass == null) return;
                // An error only restores the button and hides the spinner, with no message.
                clearApiObj();
            }
        });

        // Storing the request here is what lets the callbacks tell a live reply from one cancelled
        // by clearApiObj.
        apiRequestClass = new ApiRequestClass(context, apiReqModel);
        apiRequestClass.loadInBackground();
    }

    private void clearApiObj() {
        // With no request pending, this only resets the button and spinner. Otherwise it first
        // cancels the request and drops it.
        if (apiRequestClass != null) {
            apiRequestClass.cancelLoadInBackground();
            apiRequestClass = null;
        }
        btnRedeem.setVisibility(View.VISIBLE);
        redeemProgress.setVisibility(View.GONE);
    }
}
