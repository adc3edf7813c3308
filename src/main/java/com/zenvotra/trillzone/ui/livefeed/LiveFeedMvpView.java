/*
 * Declares the contracts for a live feed screen: FeedActivityMvpView covers progress, toasts,
 * caption input, the decoded image, dialogs, camera start and adapter data, and FeedCamera
 * forwards stop and activity results.
 */
package com.zenvotra.trillzone.ui.livefeed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public interface LiveFeedMvpView {

    interface FeedActivityMvpView {

        void showProgressbar(boolean visibility);

        void showToast(int resId);

        String getCaptionText();

        void setDecodedBitmap(Bitmap bitmap);

        /**
         * viewIds picks the dialog view to show or hide, as in the presenter's use of the
         * selfieCard id.
         */
        void showHideFacebookDialog(int viewIds, boolean visibility);

        void showProgressDialog(boolean visibility, int msg);

        void startCamera(Uri imgUri, File f);

        void setDataInAdapter(Object object);

    }

    interface FeedCamera {

        void onStop();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
