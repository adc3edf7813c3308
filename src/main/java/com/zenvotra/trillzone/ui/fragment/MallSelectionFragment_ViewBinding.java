package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

/**
 * Binds the mall picker views; selection_back, auto_detect_loc, mall_last_visited and
 * mall_selection_view send their clicks to onViewClicked.
 */
public class MallSelectionFragment_ViewBinding implements Unbinder {
  private MallSelectionFragment target;

  private View selectionBackView;

  private View autoDetectView;

  private View lastVisitedView;

  private View selectionView;

  @UiThread
  public MallSelectionFragment_ViewBinding(final MallSelectionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.selection_back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.selection_back, "field 'back'", ImageView.class);
    selectionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.lastMallParent = Utils.findRequiredViewAsType(source, R.id.last_mall_parent, "field 'lastMallParent'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mall_list, "field 'recyclerView'", RecyclerView.class);
    target.search_result_list = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'search_result_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mall_last_visited, "field 'last_mall' and method 'onViewClicked'");
    target.last_mall = Utils.castView(view, R.id.mall_last_visited, "field 'last_mall'", TextView.class);
    lastVisitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.autoTextView = Utils.findRequiredViewAsType(source, R.id.autocomplete_places, "field 'autoTextView'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.mall_selection_view, "field 'mall_selection_view' and method 'onViewClicked'");
    target.mall_selection_view = view;
    selectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.manual_search = Utils.findRequiredViewAsType(source, R.id.manual_search, "field 'manual_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.auto_detect_loc, "method 'onViewClicked'");
    autoDetectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.lastMallParent = null;
    target.recyclerView = null;
    target.search_result_list = null;
    target.last_mall = null;
    target.autoTextView = null;
    target.mall_selection_view = null;
    target.manual_search = null;

    selectionBackView.setOnClickListener(null);
    selectionBackView = null;
    lastVisitedView.setOnClickListener(null);
    lastVisitedView = null;
    selectionView.setOnClickListener(null);
    selectionView = null;
    autoDetectView.setOnClickListener(null);
    autoDetectView = null;
  }
}
