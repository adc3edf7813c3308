/*
 * Binds the recently-unlocked fragment's view fields by finding each layout id in the inflated
 * root view and casting it to the field's type. findRequiredViewAsType throws if a view is missing
 * or has a different type, so every listed id must exist in the layout. unbind clears all eight
 * fields and the reference to the fragment, and a second call throws because that reference is
 * already null.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class RecentlyUnlockedFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind; its nulling marks the binding as
     * cleared.
     */
    private RecentlyUnlockedFragment target;

    @UiThread
    public RecentlyUnlockedFragment_ViewBinding(RecentlyUnlockedFragment target, View source) {
        this.target = target;

        // The quoted description names the field so that a missing or mistyped view can be
        // identified in the thrown error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.recentPager, "field 'viewPager'", ViewPager.class);
        target.pagerParent = Utils.findRequiredViewAsType(source, R.id.pager_parent, "field 'pagerParent'", CardView.class);
        target.allTitle = Utils.findRequiredViewAsType(source, R.id.all_unlock_title, "field 'allTitle'", TextView.class);
        target.recentList = Utils.findRequiredViewAsType(source, R.id.recentList, "field 'recentList'", RecyclerView.class);
        target.newtitle = Utils.findRequiredViewAsType(source, R.id.title_new_coupons, "field 'newtitle'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.recent_tablayout, "field 'tabLayout'", TabLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.coupon_progress, "field 'progressBar'", ProgressBar.class);
        target.noCouponParent = Utils.findRequiredViewAsType(source, R.id.noCouponRel, "field 'noCouponParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before the field is cleared, so the view fields can still be reset
        // through it.
        RecentlyUnlockedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views of a layout that is being
        // torn down.
        target.viewPager = null;
        target.pagerParent = null;
        target.allTitle = null;
        target.recentList = null;
        target.newtitle = null;
        target.tabLayout = null;
        target.progressBar = null;
        target.noCouponParent = null;
    }
}
