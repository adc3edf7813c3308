/*
 * Fills the grid and progress bar fields of GoKhanaStoreFragment from the inflated layout and
 * clears them again on unbind. The fragment keeps this object as the Unbinder returned by
 * ButterKnife.bind and calls unbind in onDestroyView.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class GoKhanaStoreFragment_ViewBinding implements Unbinder {
  private GoKhanaStoreFragment target;

  @UiThread
  public GoKhanaStoreFragment_ViewBinding(GoKhanaStoreFragment target, View source) {
    this.target = target;

    // Throws if storeList is missing from the layout or is not a RecyclerView.
    target.storeListView =
        Utils.findRequiredViewAsType(source, R.id.storeList, "field 'storeListView'", RecyclerView.class);
    target.storeProgress = 
        Utils.findRequiredViewAsType(source, R.id.storeProgressBar, "field 'storeProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoKhanaStoreFragment target = this.target;
    // Guards against a second unbind, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeListView = null;
    target.storeProgress = null;
  }
}
