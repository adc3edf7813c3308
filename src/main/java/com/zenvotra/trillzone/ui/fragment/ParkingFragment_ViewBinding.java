/*
 * Attaches a debounced click listener to the parking_relative view and forwards taps to
 * ParkingFragment.onParkingParentClicked. unbind removes that listener. No fragment fields are
 * bound, so unbind only clears target and the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class ParkingFragment_ViewBinding implements Unbinder {
  private ParkingFragment target;

  /**
   * Kept so that unbind can detach the listener from the clicked view.
   */
  private View view2131689863;

  @UiThread
  public ParkingFragment_ViewBinding(final ParkingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.parking_relative, "method 'onParkingParentClicked'");
    view2131689863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParkingParentClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view2131689863.setOnClickListener(null);
    view2131689863 = null;
  }
}
