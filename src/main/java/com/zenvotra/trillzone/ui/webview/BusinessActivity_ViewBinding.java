/*
 * Connects BusinessActivity's web view, cards, images and post button to the views with matching
 * ids, and releases them in unbind. Build the binding only once the layout is in place; unbind
 * works one time.
 */
package com.zenvotra.trillzone.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class BusinessActivity_ViewBinding implements Unbinder {
  private BusinessActivity target;

  @UiThread
  public BusinessActivity_ViewBinding(BusinessActivity target) {
    // The decor view is the root here, so any view in the activity's window can match.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessActivity_ViewBinding(BusinessActivity target, View source) {
    this.target = target;

    // The field name in each message shows which binding failed when a view is absent or of the
    // wrong class.
    target.businessView = Utils.findRequiredViewAsType(source, R.id.busines_webview, "field 'businessView'", WebView.class);
    target.cardShare = Utils.findRequiredViewAsType(source, R.id.card_share, "field 'cardShare'", CardView.class);
    target.cardOffer = Utils.findRequiredViewAsType(source, R.id.card_offer, "field 'cardOffer'", CardView.class);
    target.offerImg = Utils.findRequiredViewAsType(source, R.id.offer_img, "field 'offerImg'", ImageView.class);
    target.cross = Utils.findRequiredViewAsType(source, R.id.img_cross, "field 'cross'", ImageView.class);
    target.btnPostOffer = Utils.findRequiredViewAsType(source, R.id.btn_offer_post, "field 'btnPostOffer'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbinding.
    target.businessView = null;
    target.cardShare = null;
    target.cardOffer = null;
    target.offerImg = null;
    target.cross = null;
    target.btnPostOffer = null;
  }
}
