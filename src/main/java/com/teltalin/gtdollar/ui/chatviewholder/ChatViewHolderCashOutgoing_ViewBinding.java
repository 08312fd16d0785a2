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
    public ChatViewHolderCashOutgoing_ViewBinding(ChatViewHolderCashOutgoing model, View touchingView) {
        super(model, touchingView);
        cashOutgoingHolder = model;
        model.tvChatContent = Utils.findRequiredViewAsType(touchingView, R.id.tv_chat_content, "field 'tvChatContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatViewHolderCashOutgoing holder = cashOutgoingHolder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        cashOutgoingHolder = null;
        holder.tvChatContent = null;
        super.unbind();
    }
}
