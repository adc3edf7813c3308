/*
 * Binds each @BindView field of UserPreferencesFragment to its view in the inflated layout, and
 * clears those fields again. Butter Knife runs the constructor from ButterKnife.bind in
 * onCreateView, and the fragment calls unbind from onDestroyView.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class UserPreferencesFragment_ViewBinding implements Unbinder {
    private UserPreferencesFragment target;

    @UiThread
    public UserPreferencesFragment_ViewBinding(UserPreferencesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has a
        // different type, so a layout mismatch fails at bind time.
        target.title_1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title_1'", TextView.class);
        target.title_2 = Utils.findRequiredViewAsType(source, R.id.title_2, "field 'title_2'", TextView.class);
        target.showOffer = Utils.findRequiredViewAsType(source, R.id.show_offers, "field 'showOffer'", TextView.class);
        target.allCard = Utils.findRequiredViewAsType(source, R.id.pref_all_card, "field 'allCard'", CardView.class);
        target.noCouponRel = Utils.findRequiredViewAsType(source, R.id.noCouponRel, "field 'noCouponRel'", LinearLayout.class);
        target.prefProgress = Utils.findRequiredViewAsType(source, R.id.pref_progress, "field 'prefProgress'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.preference_list, "field 'recyclerView'",
                RecyclerView.class);
        target.linearPrefParent = Utils.findRequiredViewAsType(source, R.id.linear_pref_parent, "field 'linearPrefParent'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserPreferencesFragment target = this.target;
        // A second unbind throws. Nulling target first makes each binder usable only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same eight fields that the constructor set, so the fragment keeps no views
        // after its view is gone.
        target.title_1 = null;
        target.title_2 = null;
        target.showOffer = null;
        target.allCard = null;
        target.noCouponRel = null;
        target.prefProgress = null;
        target.recyclerView = null;
        target.linearPrefParent = null;
    }
}
