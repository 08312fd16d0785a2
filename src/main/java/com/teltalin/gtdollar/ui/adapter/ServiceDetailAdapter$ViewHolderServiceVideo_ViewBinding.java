/*
 * Binds a ServiceDetailAdapter.ViewHolderServiceVideo to its video row. The cover image view, the
 * play icon and the video container are looked up into the holder, and debounced clicks on the
 * container call displayVideo. The container is kept so unbind can remove that listener before
 * clearing the holder's fields. Calling unbind again throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class ServiceDetailAdapter$ViewHolderServiceVideo_ViewBinding implements Unbinder {
    private ServiceDetailAdapter.ViewHolderServiceVideo target;

    private View rootView;

    @UiThread
    public ServiceDetailAdapter$ViewHolderServiceVideo_ViewBinding(final ServiceDetailAdapter.ViewHolderServiceVideo target, View source) {
        this.target = target;

        View view;
        target.imageViewVideo = Utils.findRequiredViewAsType(source, R.id.image_view_video, "field 'imageViewVideo'", SimpleDraweeView.class);
        target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
        // One lookup feeds both the rlVideo field and the click listener, and castView checks that
        // the view really is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_video, "field 'rlVideo' and method 'displayVideo'");
        target.rlVideo = Utils.castView(view, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.displayVideo();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceDetailAdapter.ViewHolderServiceVideo target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind fail fast at the null
        // check.
        this.target = null;

        target.imageViewVideo = null;
        target.playIcon = null;
        target.rlVideo = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
