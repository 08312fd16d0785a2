/*
 * Wires a video row holder to its layout. The constructor finds the cover image and the clickable
 * container under the root view, assigns them to the holder and sends container clicks to
 * displayVideo. unbind clears those fields and the listener, and throws if the binding was already
 * cleared.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class BusinessDetailServiceAdapter$ViewHolderBusinessVideo_ViewBinding implements Unbinder {
    private BusinessDetailServiceAdapter.ViewHolderBusinessVideo target;

    /**
     * Container reference kept so that unbind can detach its click listener after clearing the
     * holder's field.
     */
    private View rlVideoView;

    @UiThread
    public BusinessDetailServiceAdapter$ViewHolderBusinessVideo_ViewBinding(final BusinessDetailServiceAdapter.ViewHolderBusinessVideo target, View source) {
        this.target = target;

        View view;
        target.imageViewVideo = Utils.findRequiredViewAsType(source, R.id.image_view_video, "field 'imageViewVideo'", SimpleDraweeView.class);
        // The container is looked up once and used as both the relativeLayoutVideo field and the
        // click target.
        view = Utils.findRequiredView(source, R.id.rl_video, "field 'relativeLayoutVideo' and method 'displayVideo'");
        target.relativeLayoutVideo = Utils.castView(view, R.id.rl_video, "field 'relativeLayoutVideo'", RelativeLayout.class);
        rlVideoView = view;
        // Debounced so that rapid repeat taps are suppressed before they reach displayVideo.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.displayVideo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessDetailServiceAdapter.ViewHolderBusinessVideo target = this.target;
        // target becomes null on the first unbind, so calling unbind again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewVideo = null;
        target.relativeLayoutVideo = null;

        rlVideoView.setOnClickListener(null);
        rlVideoView = null;
    }
}
