/*
 * Connects the views of a SubTypeAdapter.ViewHolderCommon to its fields and sends clicks on the
 * root layout to its onClickItem. unbind undoes that wiring. The constructor finds each view by id
 * inside the row view, and the lookup fails if the view is missing or has the wrong type. unbind
 * can run once per binding: it clears target first, so a second call finds null and throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class SubTypeAdapter$ViewHolderCommon_ViewBinding implements Unbinder {
    private SubTypeAdapter.ViewHolderCommon target;

    /**
     * Holds the root layout so unbind can remove its click listener after the holder's own fields
     * have been set to null.
     */
    private View clickableView;

    @UiThread
    public SubTypeAdapter$ViewHolderCommon_ViewBinding(final SubTypeAdapter.ViewHolderCommon target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
        target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        clickableView = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so one tap calls
        // onClickItem at most once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubTypeAdapter.ViewHolderCommon target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.rootLayout = null;

        // Removing the listener drops the anonymous listener's reference to the holder, so a
        // recycled view no longer reports clicks to it.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
