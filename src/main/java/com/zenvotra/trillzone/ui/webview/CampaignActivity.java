/*
 * Shows a full-screen WebView campaign page whose URL is the base address plus the launching
 * intent's campaign_code extra and the stored AUTH_TOKEN, and reloads it as the flow advances.
 * Local broadcasts on "broadcast_campaign" rebuild the URL with a song_id or tone parameter. Each
 * page start is checked for "audiofingerprinting" or "correlation" to start the storage-permission
 * step or SDK correlation, and those steps talk to the rest of the app through system-wide
 * "LOCATION_UPDATED" broadcasts. The shared intentRec field records the current flow, and the
 * close button and onStop read it to decide whether to send "stop_sdk_start_freq".
 */
package com.zenvotra.trillzone.ui.webview;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.sdk.Trillsdk;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.Arrays;

public class CampaignActivity extends AppCompatActivity {

    /**
     * Package-visible, not private, because CampaignActivity_ViewBinding assigns these two fields
     * directly; both become null again when onDestroy unbinds.
     */
    @BindView(R.id.campaign_webview)
    WebView campaignView;
    @BindView(R.id.img_cross)
    ImageView cross;

    private static final String TAG = "CampaignActivity";
    private Unbinder unbinder;
    private String LOADING_URL = "https://campaign.sample-offers.example/";
    private String campaignCode;
    /**
     * Last campaign type seen, set from each broadcast's campaign_type extra or from the page URL;
     * only "type_audio_finger" and "campaign_type_corr" make closing or stopping send the stop
     * broadcast.
     */
    private String intentRec;
    private Trillsdk trillsdk;
    private CommonUtil commonUtil;
    private String AUTH_TOKEN;
    /**
     * Last URL built by the receiver; it stays null until the first broadcast, which the tone
     * check treats as no tone loaded yet.
     */
    private String REFRESHED_URL;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Records this step's time with the Firebase Performance app-start trace before super
        // runs; onStart and onResume do the same for their steps.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zenvotra.trillzone.ui.webview.CampaignActivity");

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature throws once content has
        // been added.
        hideStatusBar();
        setContentView(R.layout.activity_campaign);
        // Binding needs the inflated layout, so it follows setContentView; the returned Unbinder
        // is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        commonUtil = new CommonUtil(this);

        AUTH_TOKEN = commonUtil.getSharedData("AUTH_TOKEN");
        campaignCode = getIntent().getStringExtra("campaign_code");
        // For campaign code "c1" and token "t9" this gives the base URL followed by
        // "c1?access_token=t9"; a missing extra or token is concatenated as the text "null".
        String LOAD_URL = LOADING_URL + campaignCode + "?access_token=" + AUTH_TOKEN;
        Log.i(TAG, "FINAL LOAD URL : " + LOADING_URL);
        loadCampaign(LOAD_URL);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Every broadcast overwrites intentRec, so one without campaign_type sets it to
                // null, takes the tone branch, and stops the close button and onStop from sending
                // the stop broadcast.
                intentRec = intent.getStringExtra("campaign_type");
                Log.i(TAG, "CHECK INTENT : " + intentRec);

                if (intentRec != null && intentRec.equals("type_audio_finger")) {

                    // This int result code shares its extra name with the campaign code string
                    // read in onCreate; a missing extra gives 0, and codes other than the listed
                    // ones are ignored.
                    int resCode = intent.getIntExtra("campaign_code", 0);
                    switch (resCode) {

                        // SUCCESS : 200
                        case 200:
                            String song_id = intent.getStringExtra("intent_song_id");
                            // Built from the base URL each time, so earlier query parameters are
                            // dropped: song id "s5" gives "c1?song_id=s5&access_token=t9" after
                            // the base.
                            REFRESHED_URL = LOADING_URL + campaignCode + "?song_id=" + song_id + "&access_token=" + AUTH_TOKEN;
                            Log.i(TAG, "FINAL LOADING URL : " + withoutToken(REFRESHED_URL));
                            loadCampaign(REFRESHED_URL);
                            break;

                        case 501:
                            Toast.makeText(context, "Campaign currently not running at your place !", Toast.LENGTH_SHORT).show();
                            break;

                        case 503:
                        case 502:
                            Toast.makeText(context, "Some network error occurred!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {

                    // The tone reload is skipped when the current refreshed URL already carries
                    // "?tone=", so only the first tone broadcast reloads the page.
                    if (REFRESHED_URL == null || !REFRESHED_URL.contains("?tone=")) {

                        // A broadcast without campaign_tone reads 0 and loads "?tone=0", which
                        // then blocks later tone reloads like any other tone.
                        int campaignTone = intent.getIntExtra("campaign_tone", 0);
                        REFRESHED_URL = LOADING_URL + campaignCode + "?tone=" + campaignTone + "&access_token=" + AUTH_TOKEN;
                        Log.i(TAG, "FINAL LOADING URL : " + withoutToken(REFRESHED_URL));
                        loadCampaign(REFRESHED_URL);
                    }
                }
            }
        };
        // The receiver hears only intents sent through LocalBroadcastManager in this process; the
        // "LOCATION_UPDATED" intents this class sends go through the system-wide sendBroadcast
        // instead.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("broadcast_campaign"));

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // During an audio-fingerprint or correlation flow, closing stops correlation and
                // asks for the SDK stop before finishing; finish then leads to onStop, which sends
                // the same broadcast again because intentRec is unchanged.
                if (intentRec != null && (intentRec.equals("type_audio_finger") || intentRec.equals("campaign_type_corr"))) {

                    if (trillsdk != null) {
                        trillsdk.stopCorr();
                    }

                    Intent audioFingerIntent = new Intent("LOCATION_UPDATED");
                    audioFingerIntent.putExtra("broadcast_type", "stop_sdk_start_freq");
                    sendBroadcast(audioFingerIntent);

                    finish();

                } else finish();
            }
        });
    }

    // Masks the access token so it does not end up in the log
    private static String withoutToken(String url) {
        // The pattern masks up to the next "&", so "?song_id=s5&access_token=t9" becomes
        // "?song_id=s5&access_token=***" and later parameters stay readable; null passes through.
        return url == null ? null : url.replaceAll("access_token=[^&]*", "access_token=***");
    }

    private void hideStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The receiver stays registered until onDestroy, so a broadcast while the activity is
        // stopped can still start a new load.
        campaignView.stopLoading();

        // Correlation is stopped whenever the SDK exists, whatever intentRec holds; only the
        // broadcast below depends on intentRec.
        if (trillsdk != null) {
            trillsdk.stopCorr();
        }

        Log.i(TAG, "CHECK INTENT REC : " + intentRec);

        if (intentRec != null && (intentRec.equals("type_audio_finger") || intentRec.equals("campaign_type_corr"))) {

            Intent audioFingerIntent = new Intent("LOCATION_UPDATED");
            audioFingerIntent.putExtra("broadcast_type", "stop_sdk_start_freq");
            sendBroadcast(audioFingerIntent);
        }
    }

    private void loadCampaign(String URL_LOAD) {

        // Every call installs new WebViewClient and WebChromeClient instances, so the URL checks
        // below apply to whichever load is newest.
        campaignView.loadUrl(URL_LOAD);
        campaignView.getSettings().setJavaScriptEnabled(true);
        campaignView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.i(TAG, "url : " + withoutToken(url));

                // The two checks are separate, so a URL containing both words starts both steps,
                // and each new page start of such a URL runs them again.
                if (url.contains("audiofingerprinting")) {

                    intentRec = "type_audio_finger";
                    checkReadWritePermission();
                }

                if (url.contains("correlation")) {

                    // NOTIFYING RECEIVERS THAT CORRELATION IS STARTING
                    Intent audioFingerIntent = new Intent("LOCATION_UPDATED");
                    audioFingerIntent.putExtra("broadcast_type", "type_correlation");
                    sendBroadcast(audioFingerIntent);

                    // INSTANTIATING AND GET INSTANCE OF TRILL SDK
                    trillsdk = AppController.getInstance().getTrillSdk(CampaignActivity.this);

                    intentRec = "campaign_type_corr";
                    startCorrelation(true);
                }
            }
        });
        campaignView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first permission's result is read, and requestCode is not checked. Any
        // permission request from this activity takes this path. An interrupted request gives
        // empty arrays and counts as refused.
        Log.i(TAG, "CHECK PERMISSION RESULT : " + requestCode + " : "
                + Arrays.toString(permissions) + " : " + Arrays.toString(grantResults));

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Intent audioFingerIntent = new Intent("LOCATION_UPDATED");
            audioFingerIntent.putExtra("broadcast_type", "type_audio_printing");
            sendBroadcast(audioFingerIntent);

        } else {
            Toast.makeText(CampaignActivity.this, "Please provide permission to proceed!", Toast.LENGTH_SHORT).show();

            String URL = LOADING_URL + campaignCode + "?permission=false&access_token=" + AUTH_TOKEN;
            loadCampaign(URL);
        }
    }

    private void checkReadWritePermission() {

        // Only the write permission is checked, but both storage permissions are requested with
        // code 100; the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 100);

        } else {

            Intent audioFingerIntent = new Intent("LOCATION_UPDATED");
            audioFingerIntent.putExtra("broadcast_type", "type_audio_printing");
            sendBroadcast(audioFingerIntent);
        }
    }

    private void startCorrelation(boolean correlation) {

        // WebView work must run on the main thread, so onToneDecrypted posts its reload through
        // runOnUiThread whatever thread the SDK calls from; checkWokStatus only logs.
        trillsdk.startCorr(new TransferDataCallBack() {

                               @Override
                               public void checkWokStatus(int RES_CODE) {
                                   Log.i(TAG, "CHECK WORK STATUS" + RES_CODE);
                               }

                               @Override
                               public void onToneDecrypted(final int CODE) {

                                   Log.i(TAG, "ON TONE DECRYPTED" + CODE);

                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           String URL = LOADING_URL + campaignCode + "?decoded=" + CODE;
                                           loadCampaign(URL);

                                           // REQUESTING SDK STOP AND FREQ START
                                           Intent audioFingerIntent = new Intent("LOCATION_UPDATED");
                                           audioFingerIntent.putExtra("broadcast_type", "stop_sdk_start_freq");
                                           sendBroadcast(audioFingerIntent);
                                       }
                                   });
                               }
                           }, CampaignActivity.this,
                campaignCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbind clears both view fields, and a second unbind throws IllegalStateException, so the
        // views must not be used after this point.
        unbinder.unbind();
        commonUtil = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {

        AppStartTrace.setLauncherActivityOnResumeTime("com.zenvotra.trillzone.ui.webview.CampaignActivity");

        super.onResume();
    }

    @Override
    protected void onStart() {

        AppStartTrace.setLauncherActivityOnStartTime("com.zenvotra.trillzone.ui.webview.CampaignActivity");

        super.onStart();
    }
}
