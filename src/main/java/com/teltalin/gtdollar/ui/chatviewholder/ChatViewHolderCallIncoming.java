/*
 * Shows a received call record by reusing the audio bubble layout with a call icon. bindMessage
 * parses the message extra as call info and shows its display text, falling back to the raw body.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.chat.GTCallInfo;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseIncoming;
import com.teltalin.util.util.GsonUtil;

public class ChatViewHolderCallIncoming extends ChatViewHolderBaseIncoming {
    private final TextView tvCallContent;

    public ChatViewHolderCallIncoming(Context context, View itemView, ChatViewHolderBase.OnChatViewHolderListener viewHolderListener, NewsFeedChatSessionBase session) {
        super(context, itemView, viewHolderListener, session);
        containerLayout.removeAllViews();
        // The audio bubble layout is reused, with its icon view set to a fixed call image below.
        View callLayout = LayoutInflater.from(context).inflate(R.layout.item_chat_content_audio, null);
        containerLayout.addView(callLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvCallContent = (TextView) callLayout.findViewById(R.id.tv_chat_content);
        tvCallContent.setTextIsSelectable(false);
        ImageView ivCall = (ImageView) callLayout.findViewById(R.id.iv_audio);
        ivCall.setImageResource(R.drawable.ic_chat_call);
        // Long presses on the text are routed to the base holder's long-click listener.
        tvCallContent.setOnLongClickListener(longClickListener);
    }

    @Override
    public void bindMessage(ChatMessageUIModel message) {
        super.bindMessage(message);
        GTCallInfo callInfo = GsonUtil.fromJson(GTCallInfo.class, message.getMessage().getExtra());

        String display;
        if (callInfo != null) {
            display = callInfo.getDisplayText();

        } else {
            // Used when the extra parses to null; two spaces are appended to the raw body.
            display = message.getMessage().getMessageBody() + "  ";

        }
        tvCallContent.setText(display);
    }

    @Override
    public void bind(Object object) {
        // Any argument that is not a ChatMessageUIModel throws ClassCastException here.
        bindMessage((ChatMessageUIModel) object);
    }
}
