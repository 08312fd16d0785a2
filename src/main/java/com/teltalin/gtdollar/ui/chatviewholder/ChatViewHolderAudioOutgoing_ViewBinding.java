/*
 * ButterKnife view binding for the sent audio holder. After the base binding, the constructor
 * looks up the required tv_chat_content view in the source and stores it in the holder. unbind
 * nulls that field and then calls the base unbind.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseOutgoing_ViewBinding;

public class ChatViewHolderAudioOutgoing_ViewBinding extends ChatViewHolderBaseOutgoing_ViewBinding {
    private ChatViewHolderAudioOutgoing audioOutgoingHolder;

    @UiThread
    public ChatViewHolderAudioOutgoing_ViewBinding(ChatViewHolderAudioOutgoing target, View source) {
        super(target, source);
        audioOutgoingHolder = target;
        target.tvChatContent = Utils.findRequiredViewAsType(source, R.id.tv_chat_content, "field 'tvChatContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatViewHolderAudioOutgoing holder = audioOutgoingHolder;
        if (holder == null) {
            // Because the holder reference is cleared on the first unbind, any repeat call fails
            // here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        audioOutgoingHolder = null;
        holder.tvChatContent = null;
        super.unbind();
    }
}
