/*
 * Binds UserGuideFragment's image, title and content views from the inflated layout into its
 * fields, throwing if an id is missing or mistyped. unbind() nulls those fields once; a second
 * call throws.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class UserGuideFragment_ViewBinding implements Unbinder {
    private UserGuideFragment target;

    @UiThread
    public UserGuideFragment_ViewBinding(UserGuideFragment target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserGuideFragment target = this.target;
        // A null target means unbind() already ran, which is treated as an error rather than
        // ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.tvTitle = null;
        target.tvContent = null;
    }
}
