/*
 * Wires the incoming row's container, spinner, portrait and sender name onto a
 * ChatViewHolderBaseIncoming, and routes portrait taps to onClickContactPortrait. The base
 * binding's constructor runs first and fills the shared fields. Each lookup fails if its view is
 * missing or of the wrong type. unbind clears these fields and the click listener, then calls the
 * base unbind; a second call throws.
 */
package com.teltalin.gtdollar.ui.chatviewholder.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class ChatViewHolderBaseIncoming_ViewBinding extends ChatViewHolderBase_ViewBinding {
    private ChatViewHolderBaseIncoming target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View viewContactPortrait;

    @UiThread
    public ChatViewHolderBaseIncoming_ViewBinding(final ChatViewHolderBaseIncoming target, View source) {
        super(target, source);

        this.target = target;

        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", LinearLayout.class);
        target.pgAttachmentTransfer = Utils.findRequiredViewAsType(source, R.id.pg_attachment_transfer, "field 'pgAttachmentTransfer'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_contact_portrait, "field 'ivContactPortrait' and method 'onClickContactPortrait'");
        target.ivContactPortrait = Utils.castView(view, R.id.iv_contact_portrait, "field 'ivContactPortrait'", SimpleDraweeView.class);
        viewContactPortrait = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap does not open
        // the profile twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickContactPortrait(v);
            }
        });
        target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatViewHolderBaseIncoming target = this.target;
        // target doubles as the bound flag; null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerLayout = null;
        target.pgAttachmentTransfer = null;
        target.ivContactPortrait = null;
        target.tvSenderName = null;

        viewContactPortrait.setOnClickListener(null);
        viewContactPortrait = null;

        // The base fields are cleared last, after this class's own fields.
        super.unbind();
    }
}
