/*
 * Connects four views of a feed screen's layout to fields of FacebookFeedsFragment, and later
 * disconnects them. The constructor looks up each view by id in the given root view and casts it
 * to the field's type. unbind clears those fields so the fragment no longer holds the views, and
 * it may succeed only once per binding.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.zenvotra.trillzone.R;

public class FacebookFeedsFragment_ViewBinding implements Unbinder {
  private FacebookFeedsFragment target;

  @UiThread
  public FacebookFeedsFragment_ViewBinding(FacebookFeedsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so the layout must contain all four ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'recyclerView'", RecyclerView.class);
    target.noCouponRel = Utils.findRequiredViewAsType(source, R.id.noCouponRel, "field 'noCouponRel'", RelativeLayout.class);
    target.notFbLogin = Utils.findRequiredViewAsType(source, R.id.not_fb_login, "field 'notFbLogin'", RelativeLayout.class);
    target.facebookLoginButon = Utils.findRequiredViewAsType(source,R.id.btn_fb_login_posts,"field 'facebookLoginButon'",LoginButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacebookFeedsFragment target = this.target;
    // The first unbind nulls this.target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noCouponRel = null;
    target.notFbLogin = null;
    target.facebookLoginButon = null;
  }
}
