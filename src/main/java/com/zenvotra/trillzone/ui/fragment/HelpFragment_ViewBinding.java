/*
 * Binds HelpFragment's send button, two text fields, progress bar and parent layout from the
 * inflated view, and routes send clicks to onSendButtonClicked. The send view is also kept in its
 * own field, so that unbind can remove its click listener after clearing the fragment's fields.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  private View view2131689818;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the send field and the click method, which is why the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.help_send, "field 'send' and method 'onSendButtonClicked'");
    target.send = Utils.castView(view, R.id.help_send, "field 'send'", Button.class);
    view2131689818 = view;
    // DebouncingOnClickListener ignores a click that follows the previously handled one too
    // closely, so one quick double tap does not start two sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClicked(p0);
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.help_email, "field 'email'", EditText.class);
    target.concern = Utils.findRequiredViewAsType(source, R.id.help_concern, "field 'concern'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.help_progress, "field 'progressBar'", ProgressBar.class);
    target.helpParent = Utils.findRequiredViewAsType(source, R.id.help_parent, "field 'helpParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    // A second unbind fails here, because the first one nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.send = null;
    target.email = null;
    target.concern = null;
    target.progressBar = null;
    target.helpParent = null;

    // Removing the listener drops its reference to the fragment. Otherwise the fragment would stay
    // reachable from the button.
    view2131689818.setOnClickListener(null);
    view2131689818 = null;
  }
}
