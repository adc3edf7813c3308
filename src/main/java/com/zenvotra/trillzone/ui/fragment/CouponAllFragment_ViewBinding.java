/*
 * Copies three views out of an inflated layout into the fields of a CouponAllFragment and later
 * sets those fields back to null. The constructor does each lookup by id, and a lookup fails when
 * the id is missing or the view has a different type. unbind works once: it clears the stored
 * target first, so any later call throws.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class CouponAllFragment_ViewBinding implements Unbinder {
  private CouponAllFragment target;

  @UiThread
  public CouponAllFragment_ViewBinding(CouponAllFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.coupon_progress, "field 'progressBar'", ProgressBar.class);
    target.noCouponRel = Utils.findRequiredViewAsType(source, R.id.noCouponRel, "field 'noCouponRel'", RelativeLayout.class);
    target.frontListView = Utils.findRequiredViewAsType(source, R.id.front_visible_list, "field 'frontListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAllFragment target = this.target;
    // A second call finds the target already cleared and throws, rather than nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.noCouponRel = null;
    target.frontListView = null;
  }
}
