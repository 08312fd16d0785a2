/*
 * Connects a VideosAdapter.ViewHolderCommon to its cover image and root layout. Taps on the root
 * go to onClickItem and long presses go to onLongClickItem. The constructor fails if either view
 * is missing or has the wrong type. unbind nulls both fields and removes both listeners from the
 * remembered root view, and a second unbind throws because target is already null.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.HeightSquareLayout;

public class VideosAdapter$ViewHolderCommon_ViewBinding implements Unbinder {
    private VideosAdapter.ViewHolderCommon target;

    /**
     * Holds the root view that carries both listeners, so unbind can detach them after the
     * holder's fields are cleared.
     */
    private View clickableView;

    @UiThread
    public VideosAdapter$ViewHolderCommon_ViewBinding(final VideosAdapter.ViewHolderCommon target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", SimpleDraweeView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout', method 'onClickItem', and method 'onLongClickItem'");
        target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", HeightSquareLayout.class);
        clickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem(v);
            }
        });
        // The holder's return value passes straight through; false leaves the press unhandled, so
        // the view goes on to show its context menu.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClickItem(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideosAdapter.ViewHolderCommon target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.rootLayout = null;

        clickableView.setOnClickListener(null);
        // Both listeners must be removed, since each anonymous listener holds the holder.
        clickableView.setOnLongClickListener(null);
        clickableView = null;
    }
}
