/*
 * Binds the points fragment's text, image and close button, and sends debounced clicks on the
 * close button to onClick. unbind clears the fields and the listener, and throws if called a
 * second time.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class TrillpointsFragment_ViewBinding implements Unbinder {
  private TrillpointsFragment target;

  private View closePointsView;

  @UiThread
  public TrillpointsFragment_ViewBinding(final TrillpointsFragment target, View source) {
    this.target = target;

    target.points_txt = Utils.findRequiredViewAsType(source, R.id.points_txt, "field 'points_txt'", TextView.class);
    target.points_image = Utils.findRequiredViewAsType(source, R.id.points_image, "field 'points_image'", ImageView.class);
    // close_points is both a field and the click source, so it is found once and then cast,
    // letting the same view take the listener.
    View view = Utils.findRequiredView(source, R.id.close_points, "field 'close_points' and method 'onClick'");
    target.close_points = Utils.castView(view, R.id.close_points, "field 'close_points'", ImageView.class);
    closePointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrillpointsFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.points_txt = null;
    target.points_image = null;
    target.close_points = null;

    // Detaching the listener releases the anonymous class's reference to the fragment.
    closePointsView.setOnClickListener(null);
    closePointsView = null;
  }
}
