/*
 * Connects LoginFragment's fields and click handlers to the views of an inflated layout. The
 * constructor finds each required view by ID, checks its type, assigns it to the fragment and
 * wires debounced click listeners for the guest and Google buttons. unbind clears those fields and
 * listeners again and may run only once per binding.
 */
package com.zenvotra.trillzone.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.zenvotra.trillzone.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept so unbind can remove the click listener it set on the guest button.
   */
  private View btnGuestView;

  private View signInButtonView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the view is absent or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.btnGuest, "field 'btnGuest' and method 'loginUserAsGuest'");
    target.btnGuest = Utils.castView(view, R.id.btnGuest, "field 'btnGuest'", ImageView.class);
    btnGuestView = view;
    // DebouncingOnClickListener drops further taps until the main loop runs again, so a double tap
    // starts one guest login rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginUserAsGuest();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_mvp, "field 'txtTitle'", TextView.class);
    target.txtMore = Utils.findRequiredViewAsType(source, R.id.txt_more_mvp, "field 'txtMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'loginViaGoogle'");
    target.signInButton = Utils.castView(view, R.id.sign_in_button, "field 'signInButton'", Button.class);
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginViaGoogle(p0);
      }
    });
    target.cardLoading = Utils.findRequiredViewAsType(source, R.id.dialog_card_loading, "field 'cardLoading'", CardView.class);
    target.loginParent = Utils.findRequiredViewAsType(source, R.id.loginParent, "field 'loginParent'", RelativeLayout.class);
    target.dialogParent = Utils.findRequiredViewAsType(source, R.id.dialog_parent, "field 'dialogParent'", RelativeLayout.class);
    target.facebookLoginButon = Utils.findRequiredViewAsType(source, R.id.btn_fb_login_new, "field 'facebookLoginButon'", LoginButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind fails fast instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGuest = null;
    target.txtTitle = null;
    target.txtMore = null;
    target.signInButton = null;
    target.cardLoading = null;
    target.loginParent = null;
    target.dialogParent = null;
    target.facebookLoginButon = null;

    // Removing the listeners drops their references to the fragment captured as target.
    btnGuestView.setOnClickListener(null);
    btnGuestView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
  }
}
