/*
 * Binds the activity's toolbar, view pager and tab strip by resource id. The one-argument
 * constructor searches the whole window's decor view. unbind nulls the three fields and refuses a
 * second call.
 */
package com.zenvotra.trillzone.ui.livefeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class LiveFeedActivity_ViewBinding implements Unbinder {
  private LiveFeedActivity target;

  @UiThread
  public LiveFeedActivity_ViewBinding(LiveFeedActivity target) {
    // The decor view holds the layout only after setContentView, so this constructor has to run
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveFeedActivity_ViewBinding(LiveFeedActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.live_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.feed_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.feed_tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFeedActivity target = this.target;
    // The first unbind sets target to null, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
