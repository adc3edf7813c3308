/*
 * Binds views from the main screen layout into MainActivity's fields and sends clicks on sixteen
 * of those views to the activity's single onMainViewClicked handler. The constructor looks up each
 * view by id under a root view and casts it to the field's declared type. For each clickable view
 * it also installs a debouncing listener and keeps the view in a private field. unbind reverses
 * all of this by clearing the activity's fields, removing every listener and dropping the held
 * views, and it may run only once per binding.
 */
package com.zenvotra.trillzone.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.hanks.htextview.base.HTextView;
import com.loopeer.shadow.ShadowView;
import com.zenvotra.trillzone.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity's fields; unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  private MainActivity target;

  /**
   * Each of the sixteen View fields below holds a view that has a click listener, so unbind can
   * detach it without a second id lookup.
   */
  private View icSearchView;

  private View imageButtonView;

  private View dragTapLinearView;

  private View icNavigationView;

  /**
   * dialogParent and welcomeParent are containers with their own listener, so a tap on a
   * non-clickable area inside them also reaches onMainViewClicked with the container as argument.
   */
  private View dialogParentView;

  private View welcomeParentView;

  /**
   * From here on the held views have no matching activity field; the binding keeps them only to
   * remove their listeners.
   */
  private View dialogRejectView;

  private View dialogAcceptView;

  private View welcomeThanxView;

  private View welcomeMoreOffersView;

  private View welcomeCouponRelativeView;

  private View welcomeCouponCloseView;

  private View dialogCloseAlertView;

  private View btnMallSelectorView;

  private View userOutBtnView;

  private View welcomeZoneCloseView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; the content view must already be set, or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Stored before any lookup, but the listeners below call the constructor parameter rather than
    // this field, so clearing the field alone would not stop clicks; removing the listeners in
    // unbind does.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing under source or the
    // view is not of the given class; the quoted description names the field in that message.
    target.zone_txt = Utils.findRequiredViewAsType(source, R.id.zone_txt, "field 'zone_txt'", TextView.class);
    target.zoneName = Utils.findRequiredViewAsType(source, R.id.zone_name, "field 'zoneName'", TextView.class);
    // The id and the field name differ here (points_txt into pointsText), as with targetView into
    // viewView below; renaming the layout id means editing this line, not the field.
    target.pointsText = Utils.findRequiredViewAsType(source, R.id.points_txt, "field 'pointsText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar'", Toolbar.class);
    target.viewView = Utils.findRequiredViewAsType(source, R.id.targetView, "field 'viewView'", TextView.class);
    target.zoneTitle = Utils.findRequiredViewAsType(source, R.id.zone_title, "field 'zoneTitle'", TextView.class);
    // Views that are both a field and a click target are found once as a plain View, then cast for
    // the field and also kept in a held-view field. The description mentions the field and the
    // method so a failure names both.
    View view = Utils.findRequiredView(source, R.id.ic_search, "field 'ic_Search' and method 'onMainViewClicked'");
    target.ic_Search = Utils.castView(view, R.id.ic_search, "field 'ic_Search'", ImageView.class);
    icSearchView = view;
    // ButterKnife's debouncing listener runs doClick only while a flag shared by all such
    // listeners is set. It clears the flag and posts a reset to the main thread, so a rapid second
    // tap on this or any other bound view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All sixteen listeners call the same handler with the tapped view, so the activity must
        // tell them apart by the view's id.
        target.onMainViewClicked(p0);
      }
    });
    target.zoneImage = Utils.findRequiredViewAsType(source, R.id.zone_image, "field 'zoneImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageButton, "field 'imageBtn' and method 'onMainViewClicked'");
    target.imageBtn = Utils.castView(view, R.id.imageButton, "field 'imageBtn'", ImageView.class);
    imageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.guestName = Utils.findRequiredViewAsType(source, R.id.user_out_name, "field 'guestName'", TextView.class);
    // The field named relativeLayout receives a CardView; the class given here must match the
    // field's declared type, or the assignment will not compile.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.anim_rel, "field 'relativeLayout'", CardView.class);
    target.textViewLine = Utils.findRequiredViewAsType(source, R.id.textview2, "field 'textViewLine'", HTextView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.earphoneCard = Utils.findRequiredViewAsType(source, R.id.dialog_card, "field 'earphoneCard'", CardView.class);
    target.pointsTimer = Utils.findRequiredViewAsType(source, R.id.points_timer, "field 'pointsTimer'", TextView.class);
    target.txt_drag_tap = Utils.findRequiredViewAsType(source, R.id.txt_drag_tap, "field 'txt_drag_tap'", TextView.class);
    // The drag_tap view is a LinearLayout that acts as a button; txt_drag_tap, bound just above,
    // is a separate TextView and gets no listener.
    view = Utils.findRequiredView(source, R.id.drag_tap, "field 'dragTapLinear' and method 'onMainViewClicked'");
    target.dragTapLinear = Utils.castView(view, R.id.drag_tap, "field 'dragTapLinear'", LinearLayout.class);
    dragTapLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.parentMain = Utils.findRequiredViewAsType(source, R.id.parent_main, "field 'parentMain'", LinearLayout.class);
    target.alertCard = Utils.findRequiredViewAsType(source, R.id.dialog_card_alert, "field 'alertCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ic_navigation, "field 'ic_navigation' and method 'onMainViewClicked'");
    target.ic_navigation = Utils.castView(view, R.id.ic_navigation, "field 'ic_navigation'", ImageView.class);
    icNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    target.text_view_anim_stop = Utils.findRequiredViewAsType(source, R.id.textview3, "field 'text_view_anim_stop'", HTextView.class);
    // welZoneCard is cast to ShadowView, a third-party layout, so the layout must use that exact
    // class for this id or the cast check throws.
    target.welZoneCard = Utils.findRequiredViewAsType(source, R.id.welcome_zone_card, "field 'welZoneCard'", ShadowView.class);
    target.prepareCard = Utils.findRequiredViewAsType(source, R.id.dialog_card_prepare, "field 'prepareCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.dialog_parent, "field 'dialogParent' and method 'onMainViewClicked'");
    target.dialogParent = Utils.castView(view, R.id.dialog_parent, "field 'dialogParent'", RelativeLayout.class);
    dialogParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    target.pointsProgress = Utils.findRequiredViewAsType(source, R.id.points_progress, "field 'pointsProgress'", ProgressBar.class);
    target.userOutsideArea = Utils.findRequiredViewAsType(source, R.id.user_outside_card, "field 'userOutsideArea'", CardView.class);
    view = Utils.findRequiredView(source, R.id.welcome_parent, "field 'welcomeParent' and method 'onMainViewClicked'");
    target.welcomeParent = Utils.castView(view, R.id.welcome_parent, "field 'welcomeParent'", RelativeLayout.class);
    welcomeParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    target.progressParent = Utils.findRequiredViewAsType(source, R.id.progress_parent, "field 'progressParent'", RelativeLayout.class);
    target.llBottomSheet = Utils.findRequiredViewAsType(source, R.id.design_bottom_sheet, "field 'llBottomSheet'", LinearLayout.class);
    target.zoneWelcomeMessage = Utils.findRequiredViewAsType(source, R.id.zone_welcome_message, "field 'zoneWelcomeMessage'", TextView.class);
    target.lotieRecorder = Utils.findRequiredViewAsType(source, R.id.lotie_recorder, "field 'lotieRecorder'", LottieAnimationView.class);
    target.btmNavigation = Utils.findRequiredViewAsType(source, R.id.btm_navigation, "field 'btmNavigation'", BottomNavigationView.class);
    target.points_progress_parent = Utils.findRequiredViewAsType(source, R.id.points_progress_parent, "field 'points_progress_parent'", RelativeLayout.class);
    // From here the lookups bind no field; the description names only the method, and the reused
    // local view is overwritten at each step after its listener is attached.
    view = Utils.findRequiredView(source, R.id.dialog_reject, "method 'onMainViewClicked'");
    dialogRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_accept, "method 'onMainViewClicked'");
    dialogAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_thanx, "method 'onMainViewClicked'");
    welcomeThanxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_more_offers, "method 'onMainViewClicked'");
    welcomeMoreOffersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    // The whole coupon container is clickable, while welcome_coupon_close just below has its own
    // listener, so the handler can get either id from taps in that area.
    view = Utils.findRequiredView(source, R.id.welcome_coupon_relative, "method 'onMainViewClicked'");
    welcomeCouponRelativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_coupon_close, "method 'onMainViewClicked'");
    welcomeCouponCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close_alert, "method 'onMainViewClicked'");
    dialogCloseAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mall_selector, "method 'onMainViewClicked'");
    btnMallSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_out_btn, "method 'onMainViewClicked'");
    userOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_zone_close, "method 'onMainViewClicked'");
    welcomeZoneCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainViewClicked(p0);
      }
    });
  }

  /**
   * Subclass bindings that override this must call super, otherwise these fields and listeners
   * stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds the field already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets below, so even if a later step throws, the binding counts as
    // already unbound.
    this.target = null;

    // After this point any activity code that reads these fields gets null, so views must not be
    // touched through them once unbind has run.
    target.zone_txt = null;
    target.zoneName = null;
    target.pointsText = null;
    target.toolbar = null;
    target.viewView = null;
    target.zoneTitle = null;
    target.ic_Search = null;
    target.zoneImage = null;
    target.imageBtn = null;
    target.navView = null;
    target.guestName = null;
    target.relativeLayout = null;
    target.textViewLine = null;
    target.drawer = null;
    target.earphoneCard = null;
    target.pointsTimer = null;
    target.txt_drag_tap = null;
    target.dragTapLinear = null;
    target.toolbarTitle = null;
    target.parentMain = null;
    target.alertCard = null;
    target.ic_navigation = null;
    target.text_view_anim_stop = null;
    target.welZoneCard = null;
    target.prepareCard = null;
    target.dialogParent = null;
    target.pointsProgress = null;
    target.userOutsideArea = null;
    target.welcomeParent = null;
    target.progressParent = null;
    target.llBottomSheet = null;
    target.zoneWelcomeMessage = null;
    target.lotieRecorder = null;
    target.btmNavigation = null;
    target.points_progress_parent = null;

    // Removing each listener drops the view's reference to the listener and, through it, to the
    // activity. Nulling the held field then drops this binding's reference to the view.
    icSearchView.setOnClickListener(null);
    icSearchView = null;
    imageButtonView.setOnClickListener(null);
    imageButtonView = null;
    dragTapLinearView.setOnClickListener(null);
    dragTapLinearView = null;
    icNavigationView.setOnClickListener(null);
    icNavigationView = null;
    dialogParentView.setOnClickListener(null);
    dialogParentView = null;
    welcomeParentView.setOnClickListener(null);
    welcomeParentView = null;
    dialogRejectView.setOnClickListener(null);
    dialogRejectView = null;
    dialogAcceptView.setOnClickListener(null);
    dialogAcceptView = null;
    welcomeThanxView.setOnClickListener(null);
    welcomeThanxView = null;
    welcomeMoreOffersView.setOnClickListener(null);
    welcomeMoreOffersView = null;
    welcomeCouponRelativeView.setOnClickListener(null);
    welcomeCouponRelativeView = null;
    welcomeCouponCloseView.setOnClickListener(null);
    welcomeCouponCloseView = null;
    dialogCloseAlertView.setOnClickListener(null);
    dialogCloseAlertView = null;
    btnMallSelectorView.setOnClickListener(null);
    btnMallSelectorView = null;
    userOutBtnView.setOnClickListener(null);
    userOutBtnView = null;
    // Listener removal follows the same order as installation in the constructor, so a view added
    // there needs a matching pair of lines here.
    welcomeZoneCloseView.setOnClickListener(null);
    welcomeZoneCloseView = null;
  }
}
