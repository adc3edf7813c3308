/*
 * Binds the coupon fragment's views and five click handlers, keeping each clicked view so unbind
 * can detach its listener. viewLocked and the redeem button are both fields and click targets. The
 * bookmark, back and unlock_parent views are click-only. The bookmark image that the fragment
 * updates is a separate view from the clickable bookmark area. unbind nulls every field and
 * listener, and throws if run a second time.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class UnlockedCouponFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks that unbind has already run.
   */
  private UnlockedCouponFragment target;

  private View viewUnlockedView;

  private View redeemButtonView;

  private View bookmarkCouponView;

  private View couponBackView;

  private View unlockParentView;

  @UiThread
  public UnlockedCouponFragment_ViewBinding(final UnlockedCouponFragment target, View source) {
    this.target = target;

    // viewLocked is found once and cast, so the stored field and the click source are the same
    // view.
    View view = Utils.findRequiredView(source, R.id.viewLocked, "field 'viewLocked' and method 'onViewUnlocked'");
    target.viewLocked = Utils.castView(view, R.id.viewLocked, "field 'viewLocked'", TextView.class);
    viewUnlockedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewUnlocked(p0);
      }
    });
    // The redeem button likewise serves as both the field and the click source for
    // onRedeemButtonClicked.
    view = Utils.findRequiredView(source, R.id.card_btn_redeem, "field 'btnRedeem' and method 'onRedeemButtonClicked'");
    target.btnRedeem = Utils.castView(view, R.id.card_btn_redeem, "field 'btnRedeem'", Button.class);
    redeemButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedeemButtonClicked(p0);
      }
    });
    target.imgCoupon = Utils.findRequiredViewAsType(source, R.id.card_coupon_img, "field 'imgCoupon'", ImageView.class);
    target.txtCouponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'txtCouponTitle'", TextView.class);
    target.txtCouponStore = Utils.findRequiredViewAsType(source, R.id.coupon_store, "field 'txtCouponStore'", TextView.class);
    target.txtCouponExpiry = Utils.findRequiredViewAsType(source, R.id.coupon_expiry, "field 'txtCouponExpiry'", TextView.class);
    target.txtCouponDesc = Utils.findRequiredViewAsType(source, R.id.card_coupon_desc, "field 'txtCouponDesc'", TextView.class);
    target.redeemProgress = Utils.findRequiredViewAsType(source, R.id.redeemProgress, "field 'redeemProgress'", ProgressBar.class);
    // The bookmark image bound here is what the fragment swaps icons on; clicks are taken by
    // card_coupon_bookmark below.
    target.imgBookmark = Utils.findRequiredViewAsType(source, R.id.card_coupon_bookmark_img, "field 'imgBookmark'", ImageView.class);
    // The clickable bookmark container has no field; its view is kept only for unbind.
    view = Utils.findRequiredView(source, R.id.card_coupon_bookmark, "method 'onBookmarkCouponClicked'");
    bookmarkCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmarkCouponClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_coupon_back, "method 'onCouponBackClicked'");
    couponBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponBackClicked(p0);
      }
    });
    // unlock_parent is bound only for its click, which forwards to onUnlockParentClicked.
    view = Utils.findRequiredView(source, R.id.unlock_parent, "method 'onUnlockParentClicked'");
    unlockParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockParentClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a second unbind fails the
    // check.
    UnlockedCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLocked = null;
    target.btnRedeem = null;
    target.imgCoupon = null;
    target.txtCouponTitle = null;
    target.txtCouponStore = null;
    target.txtCouponExpiry = null;
    target.txtCouponDesc = null;
    target.redeemProgress = null;
    target.imgBookmark = null;

    // Each listener is removed before its view reference is dropped, releasing the anonymous
    // classes' hold on the fragment.
    viewUnlockedView.setOnClickListener(null);
    viewUnlockedView = null;
    redeemButtonView.setOnClickListener(null);
    redeemButtonView = null;
    bookmarkCouponView.setOnClickListener(null);
    bookmarkCouponView = null;
    couponBackView.setOnClickListener(null);
    couponBackView = null;
    unlockParentView.setOnClickListener(null);
    unlockParentView = null;
  }
}
