/*
 * ButterKnife view binding for the sent cash holder. The base binding runs first, then the
 * required tv_chat_content view is looked up in the source and put into the holder. unbind clears
 * it before delegating to the base.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseOutgoing_ViewBinding;

public class ChatViewHolderCashOutgoing_ViewBinding extends ChatViewHolderBaseOutgoing_ViewBinding {
    private ChatViewHolderCashOutgoing cashOutgoingHolder;

    @UiThread
    public ChatViewHolderCashOutgoing_ViewBinding(ChatViewHolderCashOutgoing target, View source) {
        super(target, source);
        cashOutgoingHolder = target;
        target.tvChatContent = Utils.findRequiredViewAsType(source, R.id.tv_chat_content, "field 'tvChatContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatViewHolderCashOutgoing holder = cashOutgoingHolder;
        if (holder == null) {
            // A second unbind finds the holder reference already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        cashOutgoingHolder = null;
        holder.tvChatContent = null;
        super.unbind();
    }
}
