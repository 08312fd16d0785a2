/*
 * Connects BeeCommercePrimeBeeQRFragment to its layout. The constructor fills ivQrImage and sends
 * taps on the share view to the fragment's onClick() through a listener that ignores rapid repeat
 * clicks. unbind() nulls the field, removes the listener and throws if called a second time.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.SquareImageView;

public class BeeCommercePrimeBeeQRFragment_ViewBinding implements Unbinder {

    private BeeCommercePrimeBeeQRFragment target;

    private View shareQrView;

    @UiThread
    public BeeCommercePrimeBeeQRFragment_ViewBinding(final BeeCommercePrimeBeeQRFragment target, View source) {
        this.target = target;

        target.ivQrImage = Utils.findRequiredViewAsType(source, R.id.iv_qr_image, "field 'ivQrImage'", SquareImageView.class);
        // The share view is held only here, not on the fragment, so that unbind() can still detach
        // its listener.
        shareQrView = Utils.findRequiredView(source, R.id.tv_share_qr, "method 'onClick'");
        shareQrView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BeeCommercePrimeBeeQRFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQrImage = null;

shareQrView.setOnClickListener(null);
        shareQrView = null;
    }
}
