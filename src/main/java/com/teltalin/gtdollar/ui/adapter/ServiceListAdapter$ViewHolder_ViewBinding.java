/*
 * Binds a ServiceListAdapter.ViewHolder to its row. Six display views and the swipe layout are
 * looked up into the holder. The root layout gets a debounced click listener and a long-click
 * listener, and the edit and remove buttons each get a debounced click listener that calls the
 * holder's handlers. These three views are kept in fields so unbind can detach every listener.
 * unbind may be called only once; a second call throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class ServiceListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ServiceListAdapter.ViewHolder target;

    private View rootView;

    private View editButton;

    private View removeButton;

    @UiThread
    public ServiceListAdapter$ViewHolder_ViewBinding(final ServiceListAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.ivServicePhoto = Utils.findRequiredViewAsType(source, R.id.iv_service_photo, "field 'ivServicePhoto'", SimpleDraweeView.class);
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
        target.ivServiceType = Utils.findRequiredViewAsType(source, R.id.iv_service_type, "field 'ivServiceType'", ImageView.class);
        target.tvServiceDiscount = Utils.findRequiredViewAsType(source, R.id.tv_service_discount, "field 'tvServiceDiscount'", TextView.class);
        target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tvServicePrice'", TextView.class);
        target.tvInactive = Utils.findRequiredViewAsType(source, R.id.tv_inactive, "field 'tvInactive'", TextView.class);
        // The root layout is stored on the holder as rootLayout and also kept here as rootView, so
        // one lookup serves the field and both listeners.
        view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout', method 'onClickItem', and method 'onLongClickItem'");
        target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
        // This listener is not debounced, and the holder's boolean result goes straight back to
        // the framework as the long-click outcome.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClickItem(p0);
            }
        });
        target.swipeLayoutPost = Utils.findRequiredViewAsType(source, R.id.swipe_layout_post, "field 'swipeLayoutPost'", SwipeLayout.class);
        // The two buttons are not fields on the holder, so only these local references let unbind
        // clear their listeners.
        view = Utils.findRequiredView(source, R.id.btn_remove_item, "method 'onClickRemoveItem'");
        removeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRemoveItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onClickEditItem'");
        editButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEditItem(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceListAdapter.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivServicePhoto = null;
        target.tvServiceName = null;
        target.ivServiceType = null;
        target.tvServiceDiscount = null;
        target.tvServicePrice = null;
        target.tvInactive = null;
        target.rootLayout = null;
        target.swipeLayoutPost = null;

        rootView.setOnClickListener(null);
        // The root layout also holds the long-click listener, so both of its listeners must be
        // cleared.
        rootView.setOnLongClickListener(null);
        rootView = null;
        removeButton.setOnClickListener(null);
        removeButton = null;
        editButton.setOnClickListener(null);
        editButton = null;
    }
}
