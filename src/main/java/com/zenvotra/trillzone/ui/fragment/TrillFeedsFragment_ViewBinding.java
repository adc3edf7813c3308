/*
 * Binds the feed fragment's views and click handlers from an inflated layout, and later undoes
 * that binding. The constructor looks up each required view by id, casts it, and writes it into
 * the fragment's fields. It then attaches debouncing click listeners that forward to fragment
 * methods, keeping each clicked view in its own field so unbind can detach the listener. unbind is
 * meant to run once after construction: it nulls the fragment's view fields and the listeners, and
 * a second call throws.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.zenvotra.trillzone.R;

public class TrillFeedsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private TrillFeedsFragment target;

  /**
   * The click-source views are kept only so unbind can remove their listeners, since the fragment
   * has no field for most of them.
   */
  private View cardShareView;

  private View alertBackView;

  private View selfiCardBackView;

  private View btnPostTrillView;

  private View btnPostFbView;

  @UiThread
  public TrillFeedsFragment_ViewBinding(final TrillFeedsFragment target, View source) {
    this.target = target;

    target.selfieImg = Utils.findRequiredViewAsType(source, R.id.selfiePic, "field 'selfieImg'", ImageView.class);
    target.selfieCard = Utils.findRequiredViewAsType(source, R.id.selfieCard, "field 'selfieCard'", CardView.class);
    target.captionTxt = Utils.findRequiredViewAsType(source, R.id.captionTxt, "field 'captionTxt'", EditText.class);
    target.pointsText = Utils.findRequiredViewAsType(source, R.id.points_txt, "field 'pointsText'", TextView.class);
    target.animCardView = Utils.findRequiredViewAsType(source, R.id.anim_rel, "field 'animCardView'", CardView.class);
    // card_share is both a field and a click source, so it is found once as a plain View and then
    // cast. That way the same instance gets the listener and is stored for unbind.
    View view = Utils.findRequiredView(source, R.id.card_share, "field 'cardShare' and method 'floatButtonClicked'");
    target.cardShare = Utils.castView(view, R.id.card_share, "field 'cardShare'", CardView.class);
    cardShareView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so floatButtonClicked is not
    // fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.floatButtonClicked(p0);
      }
    });
    target.progressTxt = Utils.findRequiredViewAsType(source, R.id.progressTxt, "field 'progressTxt'", TextView.class);
    target.noCouponRel = Utils.findRequiredViewAsType(source, R.id.noItemRel, "field 'noCouponRel'", RelativeLayout.class);
    target.shareProgress = Utils.findRequiredViewAsType(source, R.id.shareProgress, "field 'shareProgress'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shareFeeedList, "field 'recyclerView'", RecyclerView.class);
    target.progressRel = Utils.findRequiredViewAsType(source, R.id.pogressRelative, "field 'progressRel'", RelativeLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.channelSelection, "field 'relativeLayout'", RelativeLayout.class);
    target.facebookLoginButon = Utils.findRequiredViewAsType(source, R.id.btn_fb_login_new, "field 'facebookLoginButon'", LoginButton.class);
    // alertBack has no fragment field; the view is kept only here so its listener can be removed
    // later.
    view = Utils.findRequiredView(source, R.id.alertBack, "method 'onAlertViewClicked'");
    alertBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlertViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.slfieCardBack, "method 'onSelfiCardBackClicked'");
    selfiCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelfiCardBackClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPostTrill, "method 'onPostButtonClicked'");
    btnPostTrillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostButtonClicked(p0);
      }
    });
    // The Facebook post button goes to the same onPostButtonClicked as the trill post button. The
    // passed view is the only thing that tells the two clicks apart.
    view = Utils.findRequiredView(source, R.id.btnPostFb, "method 'onPostButtonClicked'");
    btnPostFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before clearing, so a repeat call
    // fails the null check instead of clearing twice.
    TrillFeedsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selfieImg = null;
    target.selfieCard = null;
    target.captionTxt = null;
    target.pointsText = null;
    target.animCardView = null;
    target.cardShare = null;
    target.progressTxt = null;
    target.noCouponRel = null;
    target.shareProgress = null;
    target.recyclerView = null;
    target.progressRel = null;
    target.relativeLayout = null;
    target.facebookLoginButon = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment. Each view field is
    // then nulled.
    cardShareView.setOnClickListener(null);
    cardShareView = null;
    alertBackView.setOnClickListener(null);
    alertBackView = null;
    selfiCardBackView.setOnClickListener(null);
    selfiCardBackView = null;
    btnPostTrillView.setOnClickListener(null);
    btnPostTrillView = null;
    btnPostFbView.setOnClickListener(null);
    btnPostFbView = null;
  }
}
