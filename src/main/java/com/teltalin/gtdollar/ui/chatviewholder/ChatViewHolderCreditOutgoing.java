/*
 * Shows a sent credit transfer by formatting the transaction data parsed from the message extra
 * with the "credit" label. It falls back to the raw body when parsing gives null, and clicks and
 * long clicks on the text reach the base holder's listeners.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.chat.GTTransactionChat;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseOutgoing;
import com.teltalin.util.util.GsonUtil;

public class ChatViewHolderCreditOutgoing extends ChatViewHolderBaseOutgoing {
    /**
     * Filled by the ButterKnife binding. Since the constructor uses it immediately after super,
     * the base constructor must already have bound the views.
     */
    @BindView(R.id.tv_chat_content)
    TextView tvChatContent;

    public ChatViewHolderCreditOutgoing(Context context, View itemView, ChatViewHolderBase.OnChatViewHolderListener viewHolderListener, NewsFeedChatSessionBase session) {
        super(context, itemView, viewHolderListener, session);
        tvChatContent.setTextIsSelectable(false);
        tvChatContent.setOnClickListener(clickListener);
        tvChatContent.setOnLongClickListener(longClickListener);
    }

    @Override
    public void bindMessage(ChatMessageUIModel message) {
        super.bindMessage(message);
        GTTransactionChat transactionChat = GsonUtil.fromJson(GTTransactionChat.class, this.message.getMessage().getExtra());

        if (transactionChat != null) {
            tvChatContent.setText(transactionChat.formatDescription("credit"));

        } else {
            // Fallback when the extra parses to null: the plain message body.
            tvChatContent.setText(this.message.getMessage().getMessageBody());

        }
    }

    @Override
    public void bind(Object object) {
        // Unchecked cast; a different type throws ClassCastException.
        bindMessage((ChatMessageUIModel) object);
    }
}
