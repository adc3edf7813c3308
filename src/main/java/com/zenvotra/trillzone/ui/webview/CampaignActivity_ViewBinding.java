/*
 * Connects CampaignActivity's cross and campaignView fields to the views with ids img_cross and
 * campaign_webview, looked up in a given view or, by default, the window's decor view, and nulls
 * both fields again on unbind.
 */
package com.zenvotra.trillzone.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class CampaignActivity_ViewBinding implements Unbinder {
    private CampaignActivity target;

    @UiThread
    public CampaignActivity_ViewBinding(CampaignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CampaignActivity_ViewBinding(CampaignActivity target, View source) {
        this.target = target;

        target.cross = Utils.findRequiredViewAsType(source, R.id.img_cross, "field 'cross'", ImageView.class);
        target.campaignView = Utils.findRequiredViewAsType(source, R.id.campaign_webview, "field 'campaignView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CampaignActivity target = this.target;
        // Clearing target first makes unbind single-use: a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cross = null;
        target.campaignView = null;
    }
}
