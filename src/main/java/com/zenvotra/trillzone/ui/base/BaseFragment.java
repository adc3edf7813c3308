/*
 * Gives fragments empty bodies for BaseMvpView plus the UnlockFragmentMvpView, MallListFragment
 * and BottomSheetFragmentCallback callbacks, so each fragment overrides only what its presenter
 * uses. It does not implement MainActivitySpecific or BusinessActivityMvpView, so those callbacks
 * cannot be sent to a BaseFragment.
 */
package com.zenvotra.trillzone.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvotra.sdk.modal.Category_info;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.SearchModal;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;

public class BaseFragment extends Fragment implements
        BaseMvpView, BaseMvpView.UnlockFragmentMvpView, BaseMvpView.MallListFragment,
        BaseMvpView.BottomSheetFragmentCallback {


    @Override
    public void setDataInAdapter(ArrayList<Category_info.Category_infoItem> response) {

    }

    /**
     * The BaseMvpView overload with an Object; the int overload from BottomSheetFragmentCallback
     * is a separate method.
     */
    @Override
    public void onDataReceived(Object o) {

    }

    @Override
    public void setAdapterWithCallbacks(AppCallbacks appCallbacks) {

    }

    @Override
    public void onSearchDataReceived(ArrayList<SearchModal.SearchDataItems> items) {

    }

    /**
     * From MallListFragment; the payload is untyped, so a subclass must cast it.
     */
    @Override
    public void setAdapterWithObject(Object campaignPayload) {

    }

    @Override
    public void postCouponRedeem() {

    }

    @Override
    public void onHotOffersReceived(Object hotOfferPayload) {

    }

    @Override
    public void onCampaignsList(Object campaignPayload) {

    }

    @Override
    public void setSearchAdapter(AppCallbacks appCallbacks) {

    }

    @Override
    public void requestForUpdateZone(Object bundle) {

    }

    @Override
    public void setFieldErr(int errField, int errTextId) {

    }

    @Override
    public void showHideLayout(int layoutID, boolean showLayout) {

    }

    @Override
    public void onProcessComplete() {

    }

    /**
     * The BottomSheetFragmentCallback overload, which takes only a request code.
     */
    @Override
    public void onDataReceived(int requestCode) {

    }

    @Override
    public void animateLayout(int layoutId, boolean showLayout) {

    }

    @Override
    public void startActivityFromFragment(Intent intent) {

    }

    @Override
    public void shareListObjectWithView(Object informations) {

    }

    @Override
    public void reconfigureToolbar(String toolbarTitle) {

    }

    @Override
    public void removeItemFromList(ArrayList<Coupon_info.Coupon_infoItem> deleteObjectList) {

    }

    /**
     * From UnlockFragmentMvpView with an Object payload; onBundleReceived below is BaseMvpView's
     * version and takes a Bundle.
     */
    @Override
    public void onBundleDataReceived(Object couponData) {

    }

    @Override
    public void showToast(int msgId) {

    }

    @Override
    public void showErrorSnackbar(int rootViewId, int msgId) {

    }

    @Override
    public void clearObjects() {

    }

    @Override
    public void showProgressbar(boolean showProgress) {

    }

    @Override
    public void showProgressDialog(boolean showProgress, int progressTextId) {

    }

    @Override
    public void moveToAnotherFragment(Fragment mFragment, Bundle bundle, String fragInfo) {

    }

    @Override
    public void onBundleReceived(Bundle payload) {

    }
}
