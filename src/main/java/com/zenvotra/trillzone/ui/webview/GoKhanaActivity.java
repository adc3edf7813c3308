package com.zenvotra.trillzone.ui.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvotra.trillzone.R;

/**
 * Shows one GoKhana store page, given as the "storeURL" extra, in a WebView. The close button and
 * back both finish the screen.
 */
public class GoKhanaActivity extends AppCompatActivity {

    private static final String TAG = "GoKhanaActivity";
    private WebView storeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        storeView = findViewById(R.id.campaign_webview);

        // One of the store URLs carries a leading space, so it is trimmed before loading.
        String storeURL = getIntent().getStringExtra("storeURL");
        Log.i(TAG, "STORE URL : " + storeURL);
        storeView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        storeView.setWebViewClient(new WebViewClient());
        if (storeURL != null) {
            storeView.loadUrl(storeURL.trim());
        }

        findViewById(R.id.img_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
