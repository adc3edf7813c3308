/*
 * Connects a ContestFragment to its inflated layout by looking up its seven view fields by id with
 * type checks. Unlike the campaign binding, it attaches no click listeners, since ContestFragment
 * sets its own in onCreateView. unbind nulls those fields and may be called only once.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvotra.trillzone.R;

public class ContestFragment_ViewBinding implements Unbinder {
  private ContestFragment target;

  @UiThread
  public ContestFragment_ViewBinding(ContestFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class. The
    // quoted text names the field in the error.
    target.amount = Utils.findRequiredViewAsType(source, R.id.contest_amount, "field 'amount'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.contest_phone, "field 'phoneNum'", EditText.class);
    target.redeem = Utils.findRequiredViewAsType(source, R.id.contest_redeem, "field 'redeem'", TextView.class);
    target.closeContest = Utils.findRequiredViewAsType(source, R.id.close_contest, "field 'closeContest'", ImageView.class);
    target.contestParent = Utils.findRequiredViewAsType(source, R.id.contest_parent, "field 'contestParent'", LinearLayout.class);
    target.progressParent = Utils.findRequiredViewAsType(source, R.id.progress_parent, "field 'progressParent'", LinearLayout.class);
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.contest_lottie, "field 'lottieView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestFragment target = this.target;
    // A second call fails with IllegalStateException, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views of a layout that is gone.
    target.amount = null;
    target.phoneNum = null;
    target.redeem = null;
    target.closeContest = null;
    target.contestParent = null;
    target.progressParent = null;
    target.lottieView = null;
  }
}
