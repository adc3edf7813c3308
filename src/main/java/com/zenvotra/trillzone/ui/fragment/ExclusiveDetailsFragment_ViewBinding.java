/*
 * Assigns the offer screen's views to fields of the fragment as soon as the binding is
 * constructed, and undoes that in unbind. Each clickable view is also kept in a field of this
 * binding, so unbind can still reach it after the fragment's own fields are cleared and can remove
 * its listener. Every listener captures the fragment, so removing them in unbind drops those
 * references. unbind sets target to null first, so calling it twice throws.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

/**
 * Binds the offer detail views; link_txt, btn_redeem, btn_info and info_closr send their clicks to
 * onViewClicked.
 */
public class ExclusiveDetailsFragment_ViewBinding implements Unbinder {
  private ExclusiveDetailsFragment target;

  /**
   * Kept apart from target.link_txt because unbind nulls the fragment's field before it removes
   * the listener.
   */
  private View linkTxtView;

  private View btnRedeemView;

  /**
   * btn_info and info_closr have no field on the fragment, so this field and infoCloseView are
   * their only references.
   */
  private View btnInfoView;

  private View infoCloseView;

  @UiThread
  public ExclusiveDetailsFragment_ViewBinding(final ExclusiveDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view is of another type; the quoted
    // description names the field in the message.
    target.cat_img = Utils.findRequiredViewAsType(source, R.id.cat_img, "field 'cat_img'", ImageView.class);
    target.offer_image = Utils.findRequiredViewAsType(source, R.id.offer_image, "field 'offer_image'", ImageView.class);
    target.offer_title = Utils.findRequiredViewAsType(source, R.id.offer_title, "field 'offer_title'", TextView.class);
    target.cat_parent = Utils.findRequiredViewAsType(source, R.id.cat_parent, "field 'cat_parent'", LinearLayout.class);
    target.desc_parent = Utils.findRequiredViewAsType(source, R.id.desc_parent, "field 'desc_parent'", LinearLayout.class);
    // Lookup and cast are split so that the same View object can receive the listener and be
    // stored in linkTxtView.
    view = Utils.findRequiredView(source, R.id.link_txt, "field 'link_txt' and method 'onViewClicked'");
    target.link_txt = Utils.castView(view, R.id.link_txt, "field 'link_txt'", TextView.class);
    linkTxtView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.offerCode = Utils.findRequiredViewAsType(source, R.id.offer_code, "field 'offerCode'", TextView.class);
    target.descCard = Utils.findRequiredViewAsType(source, R.id.desc_card, "field 'descCard'", CardView.class);
    target.pointsReq = Utils.findRequiredViewAsType(source, R.id.points_req_text, "field 'pointsReq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_redeem, "field 'btnRedeem' and method 'onViewClicked'");
    target.btnRedeem = Utils.castView(view, R.id.btn_redeem, "field 'btnRedeem'", TextView.class);
    btnRedeemView = view;
    // The redeem button goes through the same debouncing, which keeps a double tap from sending
    // two calls into onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.redeemProgress = Utils.findRequiredViewAsType(source, R.id.redeem_progress, "field 'redeemProgress'", ProgressBar.class);
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    target.infoParent = Utils.findRequiredViewAsType(source, R.id.info_parent, "field 'infoParent'", LinearLayout.class);
    target.unlockParent = Utils.findRequiredViewAsType(source, R.id.redeem_unlock_parent, "field 'unlockParent'", LinearLayout.class);
    // The description names only the method, because this view has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_info, "method 'onViewClicked'");
    btnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_closr, "method 'onViewClicked'");
    infoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExclusiveDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;

    target.cat_img = null;
    target.offer_image = null;
    target.offer_title = null;
    target.cat_parent = null;
    target.desc_parent = null;
    target.link_txt = null;
    target.offerCode = null;
    target.descCard = null;
    target.pointsReq = null;
    target.btnRedeem = null;
    target.redeemProgress = null;
    target.textInfo = null;
    target.infoParent = null;
    target.unlockParent = null;

    // Removing the listener breaks its captured reference to the fragment; nulling the field drops
    // the binding's own reference to the view.
    linkTxtView.setOnClickListener(null);
    linkTxtView = null;
    btnRedeemView.setOnClickListener(null);
    btnRedeemView = null;
    btnInfoView.setOnClickListener(null);
    btnInfoView = null;
    infoCloseView.setOnClickListener(null);
    infoCloseView = null;
  }
}
