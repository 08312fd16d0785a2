/*
 * ButterKnife view binding for the received audio holder. The constructor runs the base binding,
 * then fetches the required tv_chat_content view from the source into the holder. unbind clears
 * that field before the base unbinds its own views.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseIncoming_ViewBinding;

public class ChatViewHolderAudioIncoming_ViewBinding extends ChatViewHolderBaseIncoming_ViewBinding {
    private ChatViewHolderAudioIncoming audioIncomingHolder;

    @UiThread
    public ChatViewHolderAudioIncoming_ViewBinding(ChatViewHolderAudioIncoming target, View source) {
        super(target, source);
        audioIncomingHolder = target;
        target.tvChatContent = Utils.findRequiredViewAsType(source, R.id.tv_chat_content, "field 'tvChatContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatViewHolderAudioIncoming holder = audioIncomingHolder;
        if (holder == null) {
            // The holder reference is nulled on the first unbind, so a second call ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        audioIncomingHolder = null;
        holder.tvChatContent = null;
        super.unbind();
    }
}
