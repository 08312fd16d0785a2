/*
 * Chat row for system messages, adding only the content container to the shared base. Binding does
 * only the base timestamp and selection handling. No click or long-press listener is attached to
 * the container here, so no context menu is registered.
 */
package com.teltalin.gtdollar.ui.chatviewholder.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;

public abstract class ChatViewHolderBaseSystem extends ChatViewHolderBase {

    @BindView(R.id.container_layout)
    protected LinearLayout containerLayout;

    protected ChatViewHolderBaseSystem(Context context, View itemView, final OnChatViewHolderListener listener, NewsFeedChatSessionBase session) {
        super(context, itemView, listener, session);
    }

    @Override
    public void bindMessage(ChatMessageUIModel message) {
        super.bindMessage(message);
    }

    @Override
    public void bind(Object model) {
        bindMessage((ChatMessageUIModel) model);
    }
}
