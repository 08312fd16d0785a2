/*
 * Wires a photo row holder to its layout. The constructor looks up the image, the tip icon and the
 * clickable container under the given root view and stores them in the holder's fields. It also
 * sends clicks on the container to displayPhoto. unbind reverses all of this and can succeed only
 * once per binding.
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

public class BusinessDetailServiceAdapter$ViewHolderBusinessPhoto_ViewBinding implements Unbinder {
    private BusinessDetailServiceAdapter.ViewHolderBusinessPhoto target;

    /**
     * Kept here so unbind can remove the container's click listener even after the holder's own
     * rlPhoto field has been cleared.
     */
    private View rlPhotoView;

    @UiThread
    public BusinessDetailServiceAdapter$ViewHolderBusinessPhoto_ViewBinding(final BusinessDetailServiceAdapter.ViewHolderBusinessPhoto target, View source) {
        this.target = target;

        View view;
        target.itemImageview = Utils.findRequiredViewAsType(source, R.id.item_imageview, "field 'itemImageview'", SimpleDraweeView.class);
        target.ivGtaTip = Utils.findRequiredViewAsType(source, R.id.iv_gta_tip, "field 'ivGtaTip'", ImageView.class);
        // One lookup serves both the rlPhoto field and the click target, so a missing or mistyped
        // rl_photo id makes the whole binding fail here.
        view = Utils.findRequiredView(source, R.id.rl_photo, "field 'rlPhoto' and method 'displayPhoto'");
        target.rlPhoto = Utils.castView(view, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
        rlPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.displayPhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessDetailServiceAdapter.ViewHolderBusinessPhoto target = this.target;
        // The first unbind sets target to null, so a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemImageview = null;
        target.ivGtaTip = null;
        target.rlPhoto = null;

        rlPhotoView.setOnClickListener(null);
        rlPhotoView = null;
    }
}
