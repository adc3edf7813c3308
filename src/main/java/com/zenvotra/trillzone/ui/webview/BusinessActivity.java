/*
 * Shows a full-screen web portal in a WebView and lets the user photograph and post an offer from
 * it. onCreate loads the portal, adding the client token kept in shared data as a token query
 * parameter. The page client saves any token the portal puts in a finished page's URL. When a
 * finished URL contains upload-camera, the share card and a spotlight intro appear, and tapping
 * the card asks WebViewPresenter to check permissions. Camera results are forwarded to the
 * presenter, and startCamera, setDecodedBitmap and refreshScreen are the view callbacks of
 * BusinessActivityMvpView. Posting uploads the kept bitmap, and refreshScreen then hides the offer
 * card and reloads the upload page.
 */
package com.zenvotra.trillzone.ui.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.ui.base.BaseMvpView;
import com.zenvotra.trillzone.util.AnimUtils;
import com.zenvotra.trillzone.util.CommonUtil;
import com.wooplr.spotlight.SpotlightView;

import java.io.File;

public class BusinessActivity extends AppCompatActivity implements BaseMvpView.BusinessActivityMvpView {

    public static final String TAG = "BusinessFragment";
    private static final String LOAD_URL = "https://client.portal.example/";
    @BindView(R.id.busines_webview)
    WebView businessView;
    @BindView(R.id.card_share)
    CardView cardShare;
    @BindView(R.id.card_offer)
    CardView cardOffer;
    @BindView(R.id.offer_img)
    ImageView offerImg;
    @BindView(R.id.img_cross)
    ImageView cross;
    @BindView(R.id.btn_offer_post)
    Button btnPostOffer;
    private Unbinder unbinder;
    private Bitmap imageBitmap;
    private WebViewPresenter webViewPresenter;
    private CommonUtil commonUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.zenvotra.trillzone.ui.webview.BusinessActivity");
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        hideStatusBar();
        setContentView(R.layout.activity_business);
        commonUtil = new CommonUtil(this);
        unbinder = ButterKnife.bind(this);
        // The activity serves both as the context and as the MVP view the presenter reports to.
        webViewPresenter = new WebViewPresenter(this, commonUtil, this);
        String clientToken = commonUtil.getSharedData("client_access_token");
        Log.i(TAG, "CHECK CLEINT TOKEN : " + (clientToken != null));
        if (clientToken != null) {
            String url = LOAD_URL + "?token=" + clientToken;
            loadPortal(url);
        } else {
            loadPortal(LOAD_URL);
        }
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnPostOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bitmap setDecodedBitmap last stored; imageBitmap stays null until a
                // photo has been decoded.
                webViewPresenter.uploadImageOnserver(imageBitmap);
            }
        });
        cardShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webViewPresenter.checkPermission();
            }
        });
    }

    private void hideStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bound field may already be cleared, so it is checked before use.
        if (businessView != null) {
            businessView.stopLoading();
        }
    }

    private void loadPortal(String URL) {
        // Only the part before "token=" is logged, which keeps the token itself out of the log.
        Log.i(TAG, "FINAL LOADING URL : " + URL.split("token=")[0]);
        businessView.loadUrl(URL);
        businessView.getSettings().setJavaScriptEnabled(true);
        // Each loadPortal call installs fresh clients, replacing those set by earlier calls such
        // as refreshScreen's reload.
        businessView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "url 2 : " + url.split("token=")[0]);
                // The portal hands back the client token in the page URL; keep it for later visits
                if (url.contains("?token=")) {
                    // For example, .../?token=abc gives arr[1] = "abc"; any text after the token
                    // in the URL is stored along with it.
                    String[] arr = url.split("token=");
                    Log.i(TAG, "CHECK SAVING TOKEN");
                    commonUtil.putSharedData("client_access_token", arr[1]);
                }
                // This also matches the URL refreshScreen loads, so the share card and intro
                // return after each post.
                if (url.contains("upload-camera")) {
                    cardShare.setVisibility(View.VISIBLE);
                    showDragTapIntro();
                }
            }
        });
        businessView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    @Override
    public void showToast(int stringID) {
        Toast.makeText(this, getResources().getString(stringID), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startCamera(Uri imageUri, File file) {
        Log.i(TAG, "STARTING CAMERA");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, Constants.CAMERA_PHOTO_REQUEST_CODE);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, Constants.CAMERA_PHOTO_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, " onActivityResult : " + requestCode + " : " + resultCode + " : " + data);
        // Results are forwarded unfiltered; the request code is not checked here.
        webViewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setDecodedBitmap(Bitmap bitmap) {
        // Kept for the post button, which uploads it through the presenter.
        this.imageBitmap = bitmap;
        offerImg.setImageBitmap(bitmap);
        AnimUtils.slideUpFromBottom(this,cardOffer);
    }

    @Override
    public void showProgressbar(boolean shallShow) {

    }

    @Override
    public void refreshScreen() {
        showProgressbar(false);
        // Slides the offer card away after a successful post.
        AnimUtils.slideDownFromTop(this,cardOffer);
        showToast(R.string.toast_publish_success);
        // The upload-camera part makes onPageFinished show the share card again and rerun the
        // intro check.
        String URL = "https://client.portal.example/index.php#upload-camera?image_uploaded=true";
        loadPortal(URL);
    }

    private void showDragTapIntro() {
        // The intro is keyed by usageId upload_offer, which the library uses to remember that it
        // was shown.
        new SpotlightView.Builder(this)
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(Color.parseColor("#eb273f"))
                .headingTvSize(32)
                .headingTvText("Upload Offer")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("upload picture\nand make it visible to all")
                .maskColor(Color.parseColor("#dc000000"))
                .target(cardShare)
                .lineAnimDuration(400)
                .lineAndArcColor(Color.parseColor("#eb273f"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId("upload_offer")
                .show();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zenvotra.trillzone.ui.webview.BusinessActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.zenvotra.trillzone.ui.webview.BusinessActivity");
        super.onStart();
    }
}
