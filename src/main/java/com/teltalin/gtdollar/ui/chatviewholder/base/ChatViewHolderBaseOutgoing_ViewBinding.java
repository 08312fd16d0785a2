/*
 * Wires the outgoing row's container, sending spinner, resend button, attachment bar and portrait
 * onto a ChatViewHolderBaseOutgoing, after the base binding's constructor has filled the shared
 * fields. The resend button is routed to onResendMsg and the portrait to onClickContactPortrait.
 * Each lookup fails if its view is missing or of the wrong type. unbind clears the fields, removes
 * both click listeners and then calls the base unbind; a second call throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.chatviewholder.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class ChatViewHolderBaseOutgoing_ViewBinding extends ChatViewHolderBase_ViewBinding {
    private ChatViewHolderBaseOutgoing target;

    /**
     * Both click targets are held so that unbind can remove their listeners.
     */
    private View viewResend;
    private View viewContactPortrait;

    @UiThread
    public ChatViewHolderBaseOutgoing_ViewBinding(final ChatViewHolderBaseOutgoing target, View source) {
        super(target, source);

        this.target = target;

        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", LinearLayout.class);
        target.pbSending = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'pbSending'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_resend, "field 'buttonResend' and method 'onResendMsg'");
        target.buttonResend = Utils.castView(view, R.id.button_resend, "field 'buttonResend'", ImageView.class);
        viewResend = view;
        // The debounce means a quick double tap on resend triggers one resend, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResendMsg(v);
            }
        });
        target.pgAttachmentTransfer = Utils.findRequiredViewAsType(source, R.id.pg_attachment_transfer, "field 'pgAttachmentTransfer'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.iv_contact_portrait, "field 'ivContactPortrait' and method 'onClickContactPortrait'");
        target.ivContactPortrait = Utils.castView(view, R.id.iv_contact_portrait, "field 'ivContactPortrait'", SimpleDraweeView.class);
        viewContactPortrait = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickContactPortrait(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChatViewHolderBaseOutgoing target = this.target;
        // target doubles as the bound flag; null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerLayout = null;
        target.pbSending = null;
        target.buttonResend = null;
        target.pgAttachmentTransfer = null;
        target.ivContactPortrait = null;

        viewResend.setOnClickListener(null);
        viewResend = null;
        viewContactPortrait.setOnClickListener(null);
        viewContactPortrait = null;

        // The base fields are cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
