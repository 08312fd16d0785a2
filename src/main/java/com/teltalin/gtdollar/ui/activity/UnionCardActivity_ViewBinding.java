/*
 * Connects UnionCardActivity's fields to views in the given source layout and routes clicks on
 * three of them to the activity's single onClick. The constructor looks up each view by id and
 * fails if a required view is missing or has the wrong type. It also keeps the three clickable
 * views so that unbind can detach their listeners later. unbind nulls every bound field and
 * listener, and it can run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.MasterCardView;
import com.teltalin.gtdollar.ui.view.UnionCardView;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.view.GTRecycleView;

public class UnionCardActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null here marks the bindings as released.
     */
    private UnionCardActivity target;

    /**
     * These are held apart from the target's typed fields so their listeners can still be removed
     * after unbind has nulled those fields.
     */
    private View viewApplyUnionCard;
    private View viewUnionCard;
    private View viewMasterCard;

    @UiThread
    public UnionCardActivity_ViewBinding(final UnionCardActivity target, View source) {
        this.target = target;

        View view;
        target.gtRecyclerView = Utils.findRequiredViewAsType(source, R.id.gt_recycler_view, "field 'gtRecyclerView'", GTRecycleView.class);
        // The apply button, union card and master card are each looked up once as a plain View to
        // attach the listener, then cast to their field type. castView fails if the view in the
        // layout is not of that class.
        view = Utils.findRequiredView(source, R.id.tv_apply_union_card, "field 'tvApplyUnionCard' and method 'onClick'");
        target.tvApplyUnionCard = Utils.castView(view, R.id.tv_apply_union_card, "field 'tvApplyUnionCard'", GTButton.class);
        viewApplyUnionCard = view;
        // DebouncingOnClickListener drops rapid repeat taps. All three clickable views call the
        // same onClick, which receives the tapped view to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_union_card, "field 'rlUnionCard' and method 'onClick'");
        target.rlUnionCard = Utils.castView(view, R.id.rl_union_card, "field 'rlUnionCard'", UnionCardView.class);
        viewUnionCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_master_card, "field 'rlMasterCard' and method 'onClick'");
        target.rlMasterCard = Utils.castView(view, R.id.rl_master_card, "field 'rlMasterCard'", MasterCardView.class);
        viewMasterCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining views get no click handling; findRequiredViewAsType both finds them and
        // checks their type.
        target.llUnionCardTitle = Utils.findRequiredViewAsType(source, R.id.ll_union_card_title, "field 'llUnionCardTitle'", LinearLayout.class);
        target.gtRecyclerViewMasterCard = Utils.findRequiredViewAsType(source, R.id.gt_recycler_view_master_card, "field 'gtRecyclerViewMasterCard'", GTRecycleView.class);
        target.llMasterCard = Utils.findRequiredViewAsType(source, R.id.ll_master_card, "field 'llMasterCard'", LinearLayout.class);
        target.tvUnionCardBalance = Utils.findRequiredViewAsType(source, R.id.tv_union_card_balance, "field 'tvUnionCardBalance'", TextView.class);
        target.tvMasterCardBalance = Utils.findRequiredViewAsType(source, R.id.tv_master_card_balance, "field 'tvMasterCardBalance'", TextView.class);
        target.tvMasterCardTip = Utils.findRequiredViewAsType(source, R.id.tv_master_card_tip, "field 'tvMasterCardTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnionCardActivity target = this.target;
        // target is cleared first, so a repeated unbind fails fast instead of touching a released
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gtRecyclerView = null;
        target.tvApplyUnionCard = null;
        target.rlUnionCard = null;
        target.rlMasterCard = null;
        target.llUnionCardTitle = null;
        target.gtRecyclerViewMasterCard = null;
        target.llMasterCard = null;
        target.tvUnionCardBalance = null;
        target.tvMasterCardBalance = null;
        target.tvMasterCardTip = null;

        // Detaching the listeners ensures these views no longer reach the activity through the
        // anonymous listeners.
        viewApplyUnionCard.setOnClickListener(null);
        viewApplyUnionCard = null;
        viewUnionCard.setOnClickListener(null);
        viewUnionCard = null;
        viewMasterCard.setOnClickListener(null);
        viewMasterCard = null;
    }
}
