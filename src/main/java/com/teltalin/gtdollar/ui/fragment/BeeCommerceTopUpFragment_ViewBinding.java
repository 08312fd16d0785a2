/*
 * Binds BeeCommerceTopUpFragment's four tier titles and four tier rows. Each row's click calls the
 * fragment's onClick(View) with the clicked row, which the fragment then tells apart by id. Each
 * row view is also held here so unbind() can remove its listener after nulling all eight fragment
 * fields. A second unbind() throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class BeeCommerceTopUpFragment_ViewBinding implements Unbinder {

    private BeeCommerceTopUpFragment target;

    /**
     * One field per clickable row; these are the only references unbind() has for detaching the
     * four listeners.
     */
    private View bronzeView;
    private View silverView;
    private View goldView;
    private View platinumView;

    @UiThread
    public BeeCommerceTopUpFragment_ViewBinding(final BeeCommerceTopUpFragment target, View source) {
        this.target = target;

        target.tvBronzeTitle = Utils.findRequiredViewAsType(source, R.id.tv_bronze_title, "field 'tvBronzeTitle'", TextView.class);
        // Each row is looked up once as a View and stored both as the fragment's LinearLayout
        // field and in its own field here. The cast fails if the layout uses another view type.
        View view = Utils.findRequiredView(source, R.id.rlBronze, "field 'rlBronze' and method 'onClick'");
        target.rlBronze = Utils.castView(view, R.id.rlBronze, "field 'rlBronze'", LinearLayout.class);
        bronzeView = view;
        // The debouncing listener drops a second tap that arrives before it resets. It passes the
        // clicked view p0 on so the fragment can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSilverTitle = Utils.findRequiredViewAsType(source, R.id.tv_silver_title, "field 'tvSilverTitle'", TextView.class);
        // The same local variable is reused for each row, which is why each row is copied to its
        // own field right after lookup.
        view = Utils.findRequiredView(source, R.id.rlSilver, "field 'rlSilver' and method 'onClick'");
        target.rlSilver = Utils.castView(view, R.id.rlSilver, "field 'rlSilver'", LinearLayout.class);
        silverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvGoldTitle = Utils.findRequiredViewAsType(source, R.id.tv_gold_title, "field 'tvGoldTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlGold, "field 'rlGold' and method 'onClick'");
        target.rlGold = Utils.castView(view, R.id.rlGold, "field 'rlGold'", LinearLayout.class);
        goldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvPlatinumTitle = Utils.findRequiredViewAsType(source, R.id.tv_platinum_title, "field 'tvPlatinumTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlPlatinum, "field 'rlPlatinum' and method 'onClick'");
        target.rlPlatinum = Utils.castView(view, R.id.rlPlatinum, "field 'rlPlatinum'", LinearLayout.class);
        platinumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BeeCommerceTopUpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the check above rejects any later call.
        this.target = null;

        target.tvBronzeTitle = null;
        target.rlBronze = null;
        target.tvSilverTitle = null;
        target.rlSilver = null;
        target.tvGoldTitle = null;
        target.rlGold = null;
        target.tvPlatinumTitle = null;
        target.rlPlatinum = null;

        // Listeners are removed after the fragment fields are nulled; the row views are still
        // reachable through the fields kept here.
        bronzeView.setOnClickListener(null);
        bronzeView = null;
        silverView.setOnClickListener(null);
        silverView = null;
        goldView.setOnClickListener(null);
        goldView = null;
        platinumView.setOnClickListener(null);
        platinumView = null;
    }
}
