/*
 * Binds OffersFragment's fields to views in its layout and sends taps on the three cards to
 * onViewClicked, which tells them apart by view id. For each card, one lookup both fills a typed
 * field through castView and receives a debounced listener. The remaining fields are looked up
 * with findRequiredViewAsType, which throws if an id is missing or has the wrong type. unbind
 * reverses all of this: it clears target so that a second call throws, nulls every bound field on
 * the fragment and detaches the three listeners.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class OffersFragment_ViewBinding implements Unbinder {
  private OffersFragment target;

  /**
   * The three card views are kept here so unbind can still remove their listeners after the
   * fragment's own fields are cleared.
   */
  private View view2131689852;

  private View view2131689855;

  private View view2131689858;

  @UiThread
  public OffersFragment_ViewBinding(final OffersFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the cardAll field and the click binding; castView throws if the view
    // is not a CardView.
    view = Utils.findRequiredView(source, R.id.card_all, "field 'cardAll' and method 'onViewClicked'");
    target.cardAll = Utils.castView(view, R.id.card_all, "field 'cardAll'", CardView.class);
    view2131689852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three cards share this handler; onViewClicked switches on p0.getId().
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_fav, "field 'cardFav' and method 'onViewClicked'");
    target.cardFav = Utils.castView(view, R.id.card_fav, "field 'cardFav'", CardView.class);
    view2131689855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_all = Utils.findRequiredViewAsType(source, R.id.img_all, "field 'img_all'", ImageView.class);
    target.img_fav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'img_fav'", ImageView.class);
    target.offer_all = Utils.findRequiredViewAsType(source, R.id.offer_all, "field 'offer_all'", TextView.class);
    target.offer_fav = Utils.findRequiredViewAsType(source, R.id.offer_fav, "field 'offer_fav'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_recent, "field 'cardRecent' and method 'onViewClicked'");
    target.cardRecent = Utils.castView(view, R.id.card_recent, "field 'cardRecent'", CardView.class);
    view2131689858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_recent = Utils.findRequiredViewAsType(source, R.id.img_recent, "field 'img_recent'", ImageView.class);
    target.offer_recent = Utils.findRequiredViewAsType(source, R.id.offer_recent, "field 'offer_recent'", TextView.class);
    target.campaignList = Utils.findRequiredViewAsType(source, R.id.campaign_list, "field 'campaignList'", RecyclerView.class);
    target.campaignParent = Utils.findRequiredViewAsType(source, R.id.campaign_parent, "field 'campaignParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffersFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets OffersFragment.onDataReceived see an unbound view through
    // its campaignParent check.
    target.cardAll = null;
    target.cardFav = null;
    target.img_all = null;
    target.img_fav = null;
    target.offer_all = null;
    target.offer_fav = null;
    target.cardRecent = null;
    target.img_recent = null;
    target.offer_recent = null;
    target.campaignList = null;
    target.campaignParent = null;

    // Detaching the listeners stops taps from reaching onViewClicked once the fragment's view is
    // gone.
    view2131689852.setOnClickListener(null);
    view2131689852 = null;
    view2131689855.setOnClickListener(null);
    view2131689855 = null;
    view2131689858.setOnClickListener(null);
    view2131689858 = null;
  }
}
