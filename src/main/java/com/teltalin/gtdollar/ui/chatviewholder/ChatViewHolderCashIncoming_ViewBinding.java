/*
 * ButterKnife view binding for the received cash holder. After the base binding, it requires
 * tv_chat_content in the source and stores it in the holder. unbind nulls that field and then
 * calls the base unbind.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseIncoming_ViewBinding;

public class ChatViewHolderCashIncoming_ViewBinding extends ChatViewHolderBaseIncoming_ViewBinding {
    private ChatViewHolderCashIncoming cashIncomingHolder;

    @UiThread
    public ChatViewHolderCashIncoming_ViewBinding(ChatViewHolderCashIncoming target, View source) {
        super(target, source);
        cashIncomingHolder = target;
        target.tvChatContent = Utils.findRequiredViewAsType(source, R.id.tv_chat_content, "field 'tvChatContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatViewHolderCashIncoming holder = cashIncomingHolder;
        if (holder == null) {
            // Clearing the holder reference on the first call makes any repeat unbind fail here
            // with IllegalStateException.
            throw new IllegalStateException("Bindings already cleared.");
        }
        cashIncomingHolder = null;
        holder.tvChatContent = null;
        super.unbind();
    }
}
