/*
 * Connects a VideosAdapter.ViewHolderAddMore to its root layout and sends clicks on that layout to
 * onClickItem. unbind undoes the wiring. The constructor fails if the row view has no root_layout
 * or if that view is not a HeightSquareLayout. unbind clears target first, so calling it a second
 * time throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.HeightSquareLayout;

public class VideosAdapter$ViewHolderAddMore_ViewBinding implements Unbinder {
    private VideosAdapter.ViewHolderAddMore target;

    /**
     * The same view as rootLayout, kept here so the listener can be removed after the holder's
     * field is nulled.
     */
    private View clickableView;

    @UiThread
    public VideosAdapter$ViewHolderAddMore_ViewBinding(final VideosAdapter.ViewHolderAddMore target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
        target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", HeightSquareLayout.class);
        clickableView = view;
        // Debounced, so a burst of taps produces at most one call to onClickItem.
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
        VideosAdapter.ViewHolderAddMore target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;

        // Clearing the listener drops the anonymous listener's reference to the holder.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
