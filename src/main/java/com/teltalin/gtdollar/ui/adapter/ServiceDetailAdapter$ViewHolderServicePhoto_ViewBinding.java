/*
 * Binds a ServiceDetailAdapter.ViewHolderServicePhoto to its photo row. The image view, the tip
 * icon and the photo container are looked up into the holder, and debounced clicks on the
 * container call displayPhoto. The container is kept here so unbind can remove its click listener
 * before clearing the holder's fields. unbind throws if called a second time.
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

public class ServiceDetailAdapter$ViewHolderServicePhoto_ViewBinding implements Unbinder {
    private ServiceDetailAdapter.ViewHolderServicePhoto target;

    private View rootView;

    @UiThread
    public ServiceDetailAdapter$ViewHolderServicePhoto_ViewBinding(final ServiceDetailAdapter.ViewHolderServicePhoto target, View source) {
        this.target = target;

        View view;
        target.itemImageview = Utils.findRequiredViewAsType(source, R.id.item_imageview, "field 'itemImageview'", SimpleDraweeView.class);
        target.ivGtaTip = Utils.findRequiredViewAsType(source, R.id.iv_gta_tip, "field 'ivGtaTip'", ImageView.class);
        // One lookup serves both the rlPhoto field and the click listener, and castView then
        // checks that the found view is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_photo, "field 'rlPhoto' and method 'displayPhoto'");
        target.rlPhoto = Utils.castView(view, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.displayPhoto();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceDetailAdapter.ViewHolderServicePhoto target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes any repeated unbind fail at the null check above
        // instead of touching cleared views.
        this.target = null;

        target.itemImageview = null;
        target.ivGtaTip = null;
        target.rlPhoto = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
