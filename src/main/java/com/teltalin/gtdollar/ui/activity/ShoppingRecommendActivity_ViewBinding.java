/*
 * Binds the recommendation screen's list and its empty-state view from an inflated layout, then
 * releases them. The constructor finds each view by ID and casts it to the field's type; unbind
 * clears both fields and the target.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

public class ShoppingRecommendActivity_ViewBinding implements Unbinder {
    private ShoppingRecommendActivity target;

    @UiThread
    public ShoppingRecommendActivity_ViewBinding(ShoppingRecommendActivity shoppingRecommendActivity, View view) {
        this.target = shoppingRecommendActivity;
        shoppingRecommendActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        shoppingRecommendActivity.recyclerViewEmptyView = Utils.findRequiredViewAsType(view, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingRecommendActivity shoppingRecommendActivity = this.target;
        if (shoppingRecommendActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first means a second unbind fails the check above instead of quietly
        // clearing the fields again.
        this.target = null;
        shoppingRecommendActivity.recyclerView = null;
        shoppingRecommendActivity.recyclerViewEmptyView = null;
    }
}
