/*
 * Connects NewCouponCardFragment to its inflated layout: it fills the image field and attaches
 * debounced click listeners to three views, each forwarding to one of the fragment's handler
 * methods. The fragment creates it through ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView. Unbinding is allowed once, because a second call throws.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class NewCouponCardFragment_ViewBinding implements Unbinder {
  private NewCouponCardFragment target;

  /**
   * Each clicked view is kept so that unbind can remove its listener.
   */
  private View view2131689849;

  private View view2131689850;

  private View view2131689846;

  @UiThread
  public NewCouponCardFragment_ViewBinding(final NewCouponCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks this id or the view is not an ImageView,
    // naming the field in the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.welcome_image, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.welcome_more_offers, "method 'onMoreWelcomeOffersClicked'");
    view2131689849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreWelcomeOffersClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_coupon_close, "method 'onCloseWelcomeClicked'");
    view2131689850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseWelcomeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_coupon_card, "method 'onCardWelcomeClicked'");
    view2131689846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardWelcomeClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCouponCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.imageView = null;

    // Removing the listeners stops later taps from reaching a fragment whose view has been
    // destroyed.
    view2131689849.setOnClickListener(null);
    view2131689849 = null;
    view2131689850.setOnClickListener(null);
    view2131689850 = null;
    view2131689846.setOnClickListener(null);
    view2131689846 = null;
  }
}
