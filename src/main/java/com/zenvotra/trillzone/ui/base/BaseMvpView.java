/*
 * Defines the callbacks presenters use to drive views: the outer interface holds those common to
 * every view, and four nested interfaces add callbacks for particular screens. A view implements
 * the outer interface plus whichever nested ones apply, as BaseActivity and BaseFragment do. The
 * nested interfaces do not extend the outer one, so each can be implemented on its own. Some
 * signatures appear in both the outer and a nested interface, and one method in the implementing
 * class then satisfies both.
 */
package com.zenvotra.trillzone.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvotra.sdk.modal.Category_info;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.SearchModal;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.io.File;
import java.util.ArrayList;

public interface BaseMvpView {

    void showToast(int messageId);

    void clearObjects();

    void onProcessComplete();

    /**
     * The outer overload; BottomSheetFragmentCallback adds an int version and MainActivitySpecific
     * a String-and-Object version, and all three are distinct methods.
     */
    void onDataReceived(Object responseBody);

    void onBundleReceived(Bundle payload);

    void showProgressbar(boolean showProgress);

    void showErrorSnackbar(int rootId, int msgId);

    void animateLayout(int layoutId, boolean showLayout);

    void shareListObjectWithView(Object informations);

    void startActivityFromFragment(Intent mIntent);

    void setDataInAdapter(ArrayList<Category_info.Category_infoItem> response);

    void showProgressDialog(boolean showProgress, int progressTextId);

    void moveToAnotherFragment(Fragment mFragment, Bundle bundle, String fragInfo);

    void setAdapterWithCallbacks(AppCallbacks appCallbacks);

    void removeItemFromList(ArrayList<Coupon_info.Coupon_infoItem> brandPayloads);

    void showHideLayout(int layoutID, boolean showLayout);

    void setSearchAdapter(AppCallbacks appCallbacks);

    void reconfigureToolbar(String title);

    /**
     * The argument is untyped, so each implementation decides what it holds.
     */
    void requestForUpdateZone(Object bundle);

    void setFieldErr(int errField, int errTextId);

    void onSearchDataReceived(ArrayList<SearchModal.SearchDataItems> items);

    /**
     * Used by fragments that redeem coupons.
     */
    interface UnlockFragmentMvpView {

        void postCouponRedeem();

        void onBundleDataReceived(Object bundle);
    }

    interface BottomSheetFragmentCallback {

        /**
         * Overloads the outer onDataReceived with a plain request code.
         */
        void onDataReceived(int requestCode);

        void onHotOffersReceived(Object hotOfferPayload);

        void onCampaignsList(Object campaignPayload);
    }

    interface MallListFragment {

        void setAdapterWithObject(Object campaignPayload);
    }

    interface BusinessActivityMvpView {

        /**
         * Repeats the outer showProgressbar signature, so a class implementing both needs only one
         * body.
         */
        void showProgressbar(boolean showProgress);

        void refreshScreen();

        void startCamera(Uri outputUri, File output);

        /**
         * Same signature as the outer showToast, so one body covers both.
         */
        void showToast(int messageId);

        void setDecodedBitmap(Bitmap decodedBitmap);
    }

    interface MainActivitySpecific {

        void showPermissionAlert(boolean isGpsEnabled);

        void onPermissionDialogDismissed();

        void zoneInfoReceived(ArrayList<Zone_info.Zone_infoItem> zoneInfoPayloadsItems);

        void userOutsideOperationArea();

        void updateZoneName(String zoneId, String zoneName);

        void fillDataInFields();

        /**
         * The stop and start hooks for the recording service are declared only for the main
         * activity.
         */
        void stopRecordingService();

        void checkSdkResponses(int responsecode);

        void setupAnalytics();

        void showProgressTimer(long timeInMillis);

        void startRecordingService();

        void onCampaignDecoded(Coupon_info.Coupon_infoItem couponInfoItem);

        void onZoneChanged(String userName, String zoneName, String zoneImage);

        void updateFragmentOnZoneChange(String reqEvent, Object object);

        void removeViewFromParent();

        /**
         * Overloads the outer onDataReceived with a String event before the payload.
         */
        void onDataReceived(String requestCode, Object object);

        /**
         * Also declared in the outer interface with the same signature.
         */
        void showHideLayout(int layoutID, boolean showLayout);
    }
}
