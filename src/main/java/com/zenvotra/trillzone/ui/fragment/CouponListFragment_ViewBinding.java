/*
 * Fills three view fields of a CouponListFragment from an inflated layout and empties them again
 * on unbind. Each lookup in the constructor fails when the id is absent or the view has another
 * type. Because unbind drops its target before it clears the fields, only the first call succeeds.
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

public class CouponListFragment_ViewBinding implements Unbinder {
  private CouponListFragment target;

  @UiThread
  public CouponListFragment_ViewBinding(CouponListFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.coupon_progress, "field 'progressBar'", ProgressBar.class);
    target.frontListView = Utils.findRequiredViewAsType(source, R.id.front_visible_list, "field 'frontListView'", RecyclerView.class);
    target.noCouponParent = Utils.findRequiredViewAsType(source, R.id.noCouponRel, "field 'noCouponParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListFragment target = this.target;
    // The target is nulled on the first call, so calling this again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.frontListView = null;
    target.noCouponParent = null;
  }
}
