/*
 * Binds six views of the fragment's inflated layout into its fields by resource id, each through
 * Utils.findRequiredViewAsType, which puts the quoted field name in its error text when a view is
 * missing or has another type. unbind clears the same six fields. The fragment's fields hold views
 * only between construction and unbind.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    target.descp = Utils.findRequiredViewAsType(source, R.id.wel_descp, "field 'descp'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.wel_title, "field 'title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.wel_img, "field 'imageView'", ImageView.class);
    target.btnDismiss = Utils.findRequiredViewAsType(source, R.id.wel_dismiss, "field 'btnDismiss'", Button.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.welcome_webView, "field 'webView'", WebView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // A second unbind reaches this check after the first call has set target to null, so clearing
    // can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descp = null;
    target.title = null;
    target.imageView = null;
    target.btnDismiss = null;
    target.webView = null;
    target.progress = null;
  }
}
