/*
 * Binds the views of a contact QR screen onto fields of the activity and clears them again. The
 * constructor looks up each view by id under the given root and casts it to the field's type.
 * unbind first drops the stored activity and then nulls every field, so each binding is built once
 * and unbound at most once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class ContactQRActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings are already
     * cleared, which is why a second unbind throws.
     */
    private ContactQRActivity target;

    @UiThread
    public ContactQRActivity_ViewBinding(ContactQRActivity target, View source) {
        this.target = target;

        // Each lookup throws, with a message naming the field, if the id is missing from the
        // layout or the view has another type, so the layout must hold all eight ids.
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", SimpleDraweeView.class);
        target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
        target.tvSecondName = Utils.findRequiredViewAsType(source, R.id.tv_second_name, "field 'tvSecondName'", TextView.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
        target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
        target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tvUserEmail'", TextView.class);
        target.ivQrImage = Utils.findRequiredViewAsType(source, R.id.iv_qr_image, "field 'ivQrImage'", ImageView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactQRActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's own fields are nulled as well, so the views can't be reached through the
        // activity after unbinding.
        target.ivUserAvatar = null;
        target.tvFirstName = null;
        target.tvSecondName = null;
        target.tvUserPhone = null;
        target.tvUserAddress = null;
        target.tvUserEmail = null;
        target.ivQrImage = null;
        target.contentLayout = null;
    }
}
