/*
 * Shows a campaign page in a WebView, loaded from a fixed base URL with the stored AUTH_TOKEN
 * appended. The dismiss button asks the host to pop this fragment. onCreateView builds the URL,
 * hides the root view, wires the dismiss button and starts loading, and a chrome client feeds page
 * progress into the progress bar. isUrlValid checks the same URL with a HEAD request on an
 * AsyncTask and blocks until the task returns.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.util.CommonUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class WelcomeFragment extends BaseFragment {

    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private CommonUtil commonUtil;
    private Context context;
    public static final String TAG = "WelcomeFragment";
    @BindView(R.id.wel_dismiss)
    Button btnDismiss;
    @BindView(R.id.wel_img)
    ImageView imageView;
    @BindView(R.id.wel_title)
    TextView title;
    @BindView(R.id.wel_descp)
    TextView descp;
    @BindView(R.id.web_progress)
    ProgressBar progress;
    @BindView(R.id.welcome_webView)
    WebView webView;
    private Unbinder unbinder;
    private static final String WELCOME_URL = "https://campaign.app.example/welcome?access_token=";
    private String LOAD_URL;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host without the callback causes a ClassCastException with no message.
        if (context instanceof FragmentsToActivityCallback)
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        else
            throw new ClassCastException();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonUtil = new CommonUtil(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commonUtil = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Built again from the base on every view creation, with the stored token once.
        LOAD_URL = WELCOME_URL + commonUtil.getSharedData("AUTH_TOKEN");
        view.setVisibility(View.INVISIBLE);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentsToActivityCallback.onDataObjectReceived("pop_fragment", "WelcomeFragment");
            }
        });
        loadCampaign();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadCampaign() {

        webView.loadUrl(LOAD_URL);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // unbind sets progress to null when the view is destroyed, and a page may still
                // report progress after that.
                if (progress != null)
                    progress.setProgress(newProgress);
            }
        });
    }

    /**
     * Waits for this call's check, so call it off the main thread.
     */
    public boolean isUrlValid() {

        MyTask myTask = new MyTask();
        try {
            // execute starts the task, and get waits for the Boolean result. Any exception, such
            // as an interruption or a task failure, returns false.
            return myTask.execute(LOAD_URL).get();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    class MyTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean status = false;
            try {
                URL url = new URL(params[0]);
                // Firebase Performance wraps the connection so the request is recorded.
                HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Redirects are turned off for this connection only.
                con.setInstanceFollowRedirects(false);
                // A HEAD request asks only for the status and headers, not the page body.
                con.setRequestMethod("HEAD");
                System.out.println(con.getResponseCode());
                // Only status 200 counts as valid. Because redirects are not followed, a 302 reply
                // returns false.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    status = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A malformed URL or a network failure gives false instead of an exception.
                status = false;
                return status;
            }
            return status;
        }
    }
}
