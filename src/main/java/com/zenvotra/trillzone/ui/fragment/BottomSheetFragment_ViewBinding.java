/*
 * Binds BottomSheetFragment's eight view fields from its inflated layout, and clears them in
 * unbind, which the fragment calls from onDestroyView.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtomato.android.ui.widget.CarouselView;
import com.zenvotra.trillzone.R;

public class BottomSheetFragment_ViewBinding implements Unbinder {
  private BottomSheetFragment target;

  @UiThread
  public BottomSheetFragment_ViewBinding(BottomSheetFragment target, View source) {
    this.target = target;

    target.offerAt = Utils.findRequiredViewAsType(source, R.id.offer_at, "field 'offerAt'", TextView.class);
    target.hotRadio = Utils.findRequiredViewAsType(source, R.id.radio_hot, "field 'hotRadio'", RadioButton.class);
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carousel, "field 'carouselView'", CarouselView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_grp_btm, "field 'radioGroup'", RadioGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_btm, "field 'progressBar'", ProgressBar.class);
    target.noCouponRel = Utils.findRequiredViewAsType(source, R.id.noCouponRel, "field 'noCouponRel'", RelativeLayout.class);
    target.campaignRadio = Utils.findRequiredViewAsType(source, R.id.radio_campaign, "field 'campaignRadio'", RadioButton.class);
    target.sheetLinear = Utils.findRequiredViewAsType(source, R.id.linear_sheet_parent, "field 'sheetLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetFragment target = this.target;
    // Unbinding twice throws, so unbind must run once per bind; the fragment binds again in each
    // onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is set to null, so once the fragment's view is destroyed, this fragment no
    // longer holds that view tree.
    target.offerAt = null;
    target.hotRadio = null;
    target.carouselView = null;
    target.radioGroup = null;
    target.progressBar = null;
    target.noCouponRel = null;
    target.campaignRadio = null;
    target.sheetLinear = null;
  }
}
