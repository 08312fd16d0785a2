/*
 * Binds the contact detail activity's views and routes four clickable views to its onMenuClick.
 * The constructor looks up each view by id, casts it to the type of the activity field and, for
 * the clickable views, keeps a separate reference and installs a debouncing listener. unbind nulls
 * the activity's fields, then uses those separate references to remove the listeners. The layout
 * must hold all nine ids or the constructor throws.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ContactSystemDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared and makes a second unbind throw.
     */
    private ContactSystemDetailActivity target;

    /**
     * Kept apart from the activity's fields because unbind nulls those first, yet still needs
     * these views to detach their listeners.
     */
    private View ivPhoneView;
    private View ivMessageView;
    private View llSendMessageView;
    private View llSendEmailView;

    @UiThread
    public ContactSystemDetailActivity_ViewBinding(final ContactSystemDetailActivity target, View source) {
        this.target = target;

        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'tvPhoneNo'", TextView.class);
        View view;
        // One lookup serves both the field and the listener; the message names both so that a
        // missing id says what needed it.
        view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onMenuClick'");

        target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
        ivPhoneView = view;
        // ButterKnife's debouncing listener drops a rapid repeat tap, so one press doesn't start
        // the same SMS, call prompt or email twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener passes on the clicked view; onMenuClick tells the four apart by
                // id.
                target.onMenuClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onMenuClick'");
        target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
        ivMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });
        // The plain labels need no listener, so the one-step typed lookup is enough.
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.tvEmailContent = Utils.findRequiredViewAsType(source, R.id.tv_email_content, "field 'tvEmailContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_send_message, "field 'llSendMessage' and method 'onMenuClick'");
        target.llSendMessage = Utils.castView(view, R.id.ll_send_message, "field 'llSendMessage'", LinearLayout.class);
        llSendMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_send_email, "field 'llSendEmail' and method 'onMenuClick'");
        target.llSendEmail = Utils.castView(view, R.id.ll_send_email, "field 'llSendEmail'", LinearLayout.class);
        llSendEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactSystemDetailActivity target = this.target;
        // A second unbind throws here, before any view reference is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.tvPhoneNo = null;
        target.ivPhone = null;
        target.ivMessage = null;
        target.tvEmail = null;
        target.tvEmailContent = null;
        target.llSendMessage = null;
        target.llSendEmail = null;
        target.tvName = null;

        // Clearing the listeners drops the references the anonymous listeners hold to the
        // activity. These fields are non-null only between construction and unbind, so reaching
        // here again is prevented by the check above.
        ivPhoneView.setOnClickListener(null);
        ivPhoneView = null;
        ivMessageView.setOnClickListener(null);
        ivMessageView = null;
        llSendMessageView.setOnClickListener(null);
        llSendMessageView = null;
        llSendEmailView.setOnClickListener(null);
        llSendEmailView = null;
    }
}
