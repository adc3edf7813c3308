/*
 * Looks up the list and spinner views by id, checks their types and stores them in the fragment's
 * fields. unbind sets those fields and the stored target back to null, so a second unbind call
 * throws IllegalStateException instead of clearing anything again.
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

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  @UiThread
  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.storeListView = Utils.findRequiredViewAsType(source, R.id.storeList, "field 'storeListView'", RecyclerView.class);
    target.storeProgress = Utils.findRequiredViewAsType(source, R.id.storeProgressBar, "field 'storeProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeListView = null;
    target.storeProgress = null;
  }
}
