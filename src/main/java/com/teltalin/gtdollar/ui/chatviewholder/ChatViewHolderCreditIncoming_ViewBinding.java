/*
 * ButterKnife view binding for the received credit holder. It runs the base binding, then looks up
 * the required tv_chat_content view in the source and assigns it to the holder. unbind nulls it
 * and then unbinds the base.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseIncoming_ViewBinding;

public class ChatViewHolderCreditIncoming_ViewBinding extends ChatViewHolderBaseIncoming_ViewBinding {
    private ChatViewHolderCreditIncoming creditIncomingHolder;

    @UiThread
    public ChatViewHolderCreditIncoming_ViewBinding(ChatViewHolderCreditIncoming target, View source) {
        super(target, source);
        creditIncomingHolder = target;
        target.tvChatContent = Utils.findRequiredViewAsType(source, R.id.tv_chat_content, "field 'tvChatContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatViewHolderCreditIncoming holder = creditIncomingHolder;
        if (holder == null) {
            // The holder reference is dropped on the first unbind, so calling it again throws
            // here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        creditIncomingHolder = null;
        holder.tvChatContent = null;
        super.unbind();
    }
}
