/*
 * Shows a system notice in the chat list as full-width text. The constructor replaces the
 * inherited container's contents with a system text layout. Each bind prefers text built from the
 * message's extra JSON and uses the raw body only when that JSON yields no object.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.chat.GTSystemInfo;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseSystem;
import com.teltalin.util.util.GsonUtil;

public class ChatViewHolderTextSystem extends ChatViewHolderBaseSystem {
    private final TextView textContent;

    public ChatViewHolderTextSystem(Context context, View view, ChatViewHolderBase.OnChatViewHolderListener listener, NewsFeedChatSessionBase session) {
        super(context, view, listener, session);
        this.containerLayout.removeAllViews();
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_chat_content_text_system, null);
        // Unlike the bubble holders, the content gets match-parent width, so the notice spans the
        // row; explicit params are needed because inflation had no parent.
        this.containerLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.textContent = (TextView) contentView.findViewById(R.id.tv_chat_content);
        // Selection is disabled once here, since bindMessage never changes it.
        this.textContent.setTextIsSelectable(false);
    }

    @Override
    public void bindMessage(ChatMessageUIModel model) {
        super.bindMessage(model);
        // When the extra JSON parses to a GTSystemInfo, its toString() result is shown; a null
        // result falls back to the message body.
        GTSystemInfo systemInfo = GsonUtil.fromJson(GTSystemInfo.class, model.getMessage().getExtraJson());
        if (systemInfo != null) {
            this.textContent.setText(systemInfo.toString());
        } else {
            this.textContent.setText(model.getMessage().getMessageBody());
        }

    }

    @Override
    public void bind(Object object) {
        // A non-ChatMessageUIModel argument throws ClassCastException at this cast.
        this.bindMessage((ChatMessageUIModel) object);
    }
}
