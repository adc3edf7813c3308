/*
 * Shows one coupon's detail card and handles favouriting and redeeming it. onCreate builds the
 * presenter and reads the stored zone code and last code. onCreateView binds the views and hands
 * the arguments to the presenter; onBundleDataReceived then takes the coupon item and fills the
 * card. A bookmark click flips the favourite flag at once and asks the presenter to update it, and
 * onDataReceived confirms the flag on a success code. Redeeming is enabled only for HOT coupons
 * when a zone code is stored, the user is inside the zone, and the coupon is still available;
 * postCouponRedeem then locks the card again.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.util.CommonUtil;

public class UnlockedCouponFragment extends BaseFragment {

    public static final String TAG = "UnlockedCouponFragment";
    @BindView(R.id.card_btn_redeem) Button btnRedeem;
    @BindView(R.id.coupon_title) TextView txtCouponTitle;
    @BindView(R.id.coupon_store) TextView txtCouponStore;
    @BindView(R.id.coupon_expiry) TextView txtCouponExpiry;
    @BindView(R.id.card_coupon_desc) TextView txtCouponDesc;
    @BindView(R.id.card_coupon_bookmark_img) ImageView imgBookmark;
    @BindView(R.id.card_coupon_img) ImageView imgCoupon;
    @BindView(R.id.viewLocked)TextView viewLocked;

    @BindView(R.id.redeemProgress) ProgressBar redeemProgress;
    private Unbinder unbinder;
    private String zone_CODE;
    private Context context;
    private CommonUtil commonUtil;

    private Coupon_info.Coupon_infoItem  couponDetails = null;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private String actionName;
    /**
     * Records the last bookmark action so onDataReceived knows which state to confirm. It starts
     * at 2, and onDataReceived treats any value other than 0 as enable.
     */
    private int actionValue = 2; //0 : DISABLE, 1 : ENABLE, 2 : NO_ACTION
    private BaseFragmentPresenter baseFragmentPresenter;
    private String lastCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Unlike the points fragment, a host without the callback is accepted here and the
        // callback stays null.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        baseFragmentPresenter.saveCurrentScreenTag(TAG);

        // Uses the context saved in onAttach. The later zone_CODE checks treat a missing stored
        // zone code as null.
        commonUtil = new CommonUtil(context);
        zone_CODE = commonUtil.getSharedData("zone_code");
        lastCode = commonUtil.getSharedData("last_tone");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commonUtil = null;
        baseFragmentPresenter = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unlocked_mvp, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Views are bound first because setCouponData, reached from onBundleDataReceived, writes
        // into them.
        baseFragmentPresenter.checkUnlockedCouponsBundle(getArguments());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onBundleDataReceived(Object object) {
        super.onBundleDataReceived(object);
        // The object must be a Coupon_infoItem, or the cast throws.
        couponDetails = (Coupon_info.Coupon_infoItem) object;
        setCouponData();
    }

    @OnClick(R.id.card_coupon_bookmark)
    public void onBookmarkCouponClicked(View v){

        // The flag flips before the server answers. Example: is_fav 1 sets actionValue 0, shows
        // the grey icon, and sends ("is_fav", 0, id).
        if(couponDetails.getIs_fav() == 1){
            actionValue =  0;
            couponDetails.setIs_fav(0);
            imgBookmark.setImageResource(R.drawable.ic_fav_grey_off);
        }else{
            actionValue =  1;
            couponDetails.setIs_fav(1);
            imgBookmark.setImageResource(R.drawable.ic_fav_on);
        }
        baseFragmentPresenter.updateCouponAction("is_fav",
                actionValue, couponDetails.getId());
    }

    @OnClick(R.id.card_btn_redeem )
    public void onRedeemButtonClicked(View v){

        // Only an enabled button triggers a redeem. Otherwise the user gets the visit-to-unlock
        // toast whether or not a zone code is stored.
        if(btnRedeem.isEnabled()){
            baseFragmentPresenter.updateRedeemOnServer();
        }else{
            if(zone_CODE == null){
                showToast(R.string.toast_visit_to_unlock);
            }else{
                showToast(R.string.toast_visit_to_unlock);
            }
        }
    }

    @OnClick(R.id.card_coupon_back)
    public void onCouponBackClicked(View v){
        fragmentsToActivityCallback.onDataObjectReceived("pop_fragment", TAG);
    }

    @OnClick(R.id.viewLocked)
    public void onViewUnlocked(View v){

        // With no zone code the user is told to visit; with one, the redeem-failure message is
        // shown.
        if(zone_CODE == null){
            showToast(R.string.toast_visit_to_unlock);
        }else{
            showToast(R.string.toast_redeem_failure);

        }
    }
    @OnClick(R.id.unlock_parent) public void onUnlockParentClicked(View view){

    }


    @Override
    public void onDataReceived(Object object) {
        // The object must be an Integer response code; only a success code changes anything.
        int RES_CODE = (Integer) object;
        Log.i(TAG, "ON DATA RECEIVED : " + RES_CODE);
        if (RES_CODE == Constants.RES_SUCCESS) {
            // Success re-applies the state chosen at the click: 0 sets the grey icon and
            // "Removed", and any other value sets the filled icon and "Added".
            if (actionValue == 0) {
                imgBookmark.setImageResource(R.drawable.ic_fav_grey_off);
                couponDetails.setIs_fav(0);
                Toast.makeText(context, "Removed from favorite list", Toast.LENGTH_SHORT).show();
            } else {
                imgBookmark.setImageResource(R.drawable.ic_fav_on);
                couponDetails.setIs_fav(1);
                Toast.makeText(context, "Added to favorite list", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(context, getResources().getString(stringId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressbar(boolean shallShow) {
        super.showProgressbar(shallShow);
        // After the base handling, only redeemProgress is shown or hidden.
        if (shallShow) {
            redeemProgress.setVisibility(View.VISIBLE);
        } else {
            redeemProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void postCouponRedeem() {

        // After a redeem the button is disabled and labelled, and the locked overlay returns.
        btnRedeem.setText("REDEEMED");
        btnRedeem.setEnabled(false);
        viewLocked.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the card from couponDetails, which must already be set. It also decides the redeem
     * state from the coupon type, the zone, and the stored redeem record.
     */
    private void setCouponData(){
        boolean isCouponAvailable = false;
        // Tied to this fragment, so a load still running when its view goes is dropped with it.
        Glide.with(this).load(couponDetails.getImage()).asBitmap().dontAnimate()
                .diskCacheStrategy( DiskCacheStrategy.RESULT ).into( new SimpleTarget < Bitmap >() {
            @Override
            public void onResourceReady( Bitmap resource, GlideAnimation glideAnimation ) {
                imgCoupon.setImageBitmap( resource );
            }
        } );

        txtCouponStore.setText(couponDetails.getBrand_name());
        txtCouponDesc.setText(couponDetails.getDesc());
        txtCouponTitle.setText(couponDetails.getName());

        // getExpiryDay's result is split on "_" into days and hours. For example, "3_5" gives "3
        // DAY : 5 Hr". A non-numeric part makes parseInt throw.
        String[] dateArr = commonUtil.getExpiryDay(couponDetails.getExpiry()).split("_");

        int days = Integer.parseInt(dateArr[0]);
        int hrs = Integer.parseInt(dateArr[1]);
        txtCouponExpiry.setText(days + " DAY : " + hrs + " Hr");
        if (couponDetails.getIs_fav() == 1) {
            imgBookmark.setImageResource(R.drawable.ic_fav_on);
        }

        // Only when both parts are zero or below is the text replaced. "0_-2" shows "0 days : 0
        // Hrs", but "-1_3" keeps its computed text.
        if (days <= 0 && hrs <= 0) {
            txtCouponExpiry.setText("0 days : 0 Hrs");
        }
        // Only HOT coupons can be unlocked by zone. Other types show their code on a disabled
        // button.
        if (couponDetails.getType().equals("HOT")) {
            if(zone_CODE != null){
                boolean isUserInsideZone  = commonUtil.isUserInsideZone(lastCode);
                // Leaving the zone clears the stored zone_code. This fragment's zone_CODE field
                // keeps the value it read in onCreate.
                if (!isUserInsideZone)
                    commonUtil.clearSharedData("zone_code");
                // The redeem record is stored under the coupon id. A null record counts as
                // available; otherwise isCouponAvailable decides from the stored value.
                String isRedeemed = commonUtil.getSharedData(couponDetails.getId());
                if (isRedeemed == null || commonUtil.isCouponAvailable(isRedeemed))
                    isCouponAvailable = true;

                // Both conditions are needed. If either fails, nothing here changes the button or
                // the locked overlay.
                if(isUserInsideZone && isCouponAvailable){
                    btnRedeem.setEnabled(true);
                    viewLocked.setVisibility(View.GONE);
                }
            }
        }
        else {
            // Non-HOT coupons hide the lock overlay and show the code itself on a coloured,
            // disabled button.
            viewLocked.setVisibility(View.GONE);
            btnRedeem.setText(couponDetails.getCode());
            btnRedeem.setBackgroundColor(getResources().getColor(R.color.ola_color));
            btnRedeem.setEnabled(false);
        }
    }
}
