/*
 * Gives activities empty bodies for BaseMvpView and its MainActivitySpecific and
 * BusinessActivityMvpView callbacks, so a subclass overrides only the ones its presenter calls.
 * Any callback a subclass leaves alone is dropped without effect. Methods declared with the same
 * signature in more than one of these interfaces, such as showToast, showProgressbar and
 * showHideLayout, are covered by a single body here.
 */
package com.zenvotra.trillzone.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zenvotra.sdk.modal.Category_info;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.SearchModal;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.io.File;
import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity implements
        BaseMvpView, BaseMvpView.MainActivitySpecific, BaseMvpView.BusinessActivityMvpView {

    /**
     * This body serves both BaseMvpView and BusinessActivityMvpView, which declare the same
     * signature.
     */
    @Override
    public void showToast(int messageId) {

    }

    @Override
    public void clearObjects() {

    }

    /**
     * Comes from MainActivitySpecific with a String event and a payload; it is a separate overload
     * from the single-Object version below.
     */
    @Override
    public void onDataReceived(String reqEvent, Object object) {

    }

    @Override
    public void onBundleReceived(Bundle payload) {

    }

    /**
     * Comes from BaseMvpView; a subclass that overrides only one onDataReceived overload still
     * ignores calls to the other.
     */
    @Override
    public void onDataReceived(Object responseBody) {

    }

    @Override
    public void removeItemFromList(ArrayList<Coupon_info.Coupon_infoItem> brandPayloads) {

    }

    @Override
    public void onSearchDataReceived(ArrayList<SearchModal.SearchDataItems> items) {

    }

    @Override
    public void requestForUpdateZone(Object bundle) {

    }

    /**
     * Satisfies both BaseMvpView and BusinessActivityMvpView with one body.
     */
    @Override
    public void showProgressbar(boolean showProgress) {

    }

    @Override
    public void animateLayout(int layoutId, boolean showLayout) {

    }

    /**
     * Satisfies both BaseMvpView and MainActivitySpecific, which both declare this signature.
     */
    @Override
    public void showHideLayout(int layoutID, boolean showLayout) {

    }

    @Override
    public void setDataInAdapter(ArrayList<Category_info.Category_infoItem> response) {

    }

    @Override
    public void showProgressDialog(boolean showProgress, int progressTextId) {

    }

    @Override
    public void shareListObjectWithView(Object informations) {

    }

    @Override
    public void showErrorSnackbar(int rootId, int msgId) {

    }

    @Override
    public void moveToAnotherFragment(Fragment mFragment, Bundle bundle, String fragInfo) {

    }

    @Override
    public void onProcessComplete() {

    }

    @Override
    public void userOutsideOperationArea() {

    }

    @Override
    public void showPermissionAlert(boolean isGpsEnabled) {

    }

    @Override
    public void onPermissionDialogDismissed() {

    }

    @Override
    public void updateZoneName(String zoneId, String zoneName) {

    }

    @Override
    public void fillDataInFields() {

    }

    /**
     * Both recording-service hooks do nothing here; an activity has to override them for the
     * presenter's start or stop request to have any effect.
     */
    @Override
    public void stopRecordingService() {

    }

    /**
     * Receives an SDK response code; the base ignores every code, 800 included.
     */
    @Override
    public void checkSdkResponses(int responsecode) {

    }

    @Override
    public void setupAnalytics() {

    }

    @Override
    public void zoneInfoReceived(ArrayList<Zone_info.Zone_infoItem> zoneInfoPayloadsItems) {

    }

    @Override
    public void showProgressTimer(long timeInMillis) {

    }

    @Override
    public void startRecordingService() {

    }

    @Override
    public void onCampaignDecoded(Coupon_info.Coupon_infoItem couponInfoItem) {

    }

    @Override
    public void onZoneChanged(String userName, String zoneName, String zoneImage) {

    }

    @Override
    public void removeViewFromParent() {

    }

    /**
     * The base drops zone-change updates, so a subclass that shows fragments must forward them
     * itself.
     */
    @Override
    public void updateFragmentOnZoneChange(String reqEvent, Object object) {

    }

    @Override
    public void startCamera(Uri outputUri, File output) {

    }

    @Override
    public void refreshScreen() {

    }

    @Override
    public void reconfigureToolbar(String title) {

    }

    @Override
    public void startActivityFromFragment(Intent mIntent) {

    }

    @Override
    public void setAdapterWithCallbacks(AppCallbacks appCallbacks) {

    }

    @Override
    public void setSearchAdapter(AppCallbacks appCallbacks) {

    }

    @Override
    public void setDecodedBitmap(Bitmap decodedBitmap) {

    }

    @Override
    public void setFieldErr(int errField, int errTextId) {

    }
}
