/*
 * Fills ChatViewHolderBase's timestamp, checkbox and cover fields from the row view, and routes
 * cover taps to onClickCover through a debouncing listener. Subclass bindings call this
 * constructor first, and call this unbind last after clearing their own fields. A missing or
 * wrongly typed view fails at construction; a second unbind throws.
 */
package com.teltalin.gtdollar.ui.chatviewholder.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ChatViewHolderBase_ViewBinding implements Unbinder {
    private ChatViewHolderBase target;

    private View viewContentCover;

    @UiThread
    public ChatViewHolderBase_ViewBinding(final ChatViewHolderBase target, View source) {
        this.target = target;

        target.tvTimestamp = Utils.findRequiredViewAsType(source, R.id.tv_timestamp, "field 'tvTimestamp'", TextView.class);
        target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
        View view;
        view = Utils.findRequiredView(source, R.id.v_content_cover, "field 'vContentCover' and method 'onClickCover'");
        target.vContentCover = view;
        viewContentCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCover(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatViewHolderBase target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimestamp = null;
        target.cbSelect = null;
        target.vContentCover = null;

        // The listener is removed so the view no longer calls into the holder after unbinding.
        viewContentCover.setOnClickListener(null);
        viewContentCover = null;
    }
}
