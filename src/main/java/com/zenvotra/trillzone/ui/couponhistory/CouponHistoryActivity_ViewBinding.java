/*
 * Binds CouponHistoryActivity's four view fields by id from a root view, and clears them again in
 * unbind.
 */
package com.zenvotra.trillzone.ui.couponhistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class CouponHistoryActivity_ViewBinding implements Unbinder {
  private CouponHistoryActivity target;

  @UiThread
  public CouponHistoryActivity_ViewBinding(CouponHistoryActivity target) {
    // The decor view is used as the root, so the content view must already be set; onCreate calls
    // setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponHistoryActivity_ViewBinding(CouponHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.profile_toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.profile_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.profile_pager, "field 'mViewPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.history_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponHistoryActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.progressBar = null;
  }
}
