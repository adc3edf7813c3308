// Stand-in for the Facebook SDK's ShareDialog (not served by any registry): shares through the stand-in FacebookActivity.
package com.facebook.share.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode();

    private final Fragment fragment;
    private FacebookCallback<Sharer.Result> callback;

    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String postId = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_POST_ID);
            if (resultCode == Activity.RESULT_OK && postId != null) {
                callback.onSuccess(new Sharer.Result(postId));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    /**
     * The mode is ignored and only a photo's missing bitmap is checked; the SDK picks a native,
     * web or feed dialog by mode.
     */
    public void show(ShareContent content, Mode mode) {
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() == null) {
                    if (callback != null) {
                        callback.onError(new FacebookException("Cannot share a photo without a bitmap or Uri set"));
                    }
                    return;
                }
            }
        }
        fragment.startActivityForResult(FacebookActivity.newIntent(fragment.getActivity(), FacebookActivity.ACTION_SHARE), REQUEST_CODE);
    }
}
