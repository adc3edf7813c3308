/*
 * Binds OnboardingActivity's ButterKnife fields by finding each view by id under a root view and
 * casting it to the field's type. The constructor fills every field, and unbind nulls the same
 * fields and drops the activity reference. findRequiredViewAsType throws IllegalStateException
 * when a view is missing or has another type, and the quoted field text names the field in that
 * error.
 */
package com.zenvotra.trillzone.ui.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvotra.trillzone.R;

public class OnboardingActivity_ViewBinding implements Unbinder {
  private OnboardingActivity target;

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // With no root given, the search starts at the activity window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.onboard_tablayout, "field 'tabLayout'", TabLayout.class);
    target.change_txt = Utils.findRequiredViewAsType(source, R.id.change_txt, "field 'change_txt'", TextView.class);
    target.onBoardPager = Utils.findRequiredViewAsType(source, R.id.onboard_pager, "field 'onBoardPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.onboard_progress, "field 'progressBar'", ProgressBar.class);
    target.lottieView =
        Utils.findRequiredViewAsType(source, R.id.lotie_splash, "field 'lottieView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.change_txt = null;
    target.onBoardPager = null;
    target.progressBar = null;
    target.lottieView = null;
  }
}
