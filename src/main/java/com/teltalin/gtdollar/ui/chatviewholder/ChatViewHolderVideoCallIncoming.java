/*
 * Shows an incoming video-call record as a bubble that reuses the audio content layout, with its
 * icon swapped for a video-call drawable. The constructor builds the view once. Each bind parses
 * call details from the message's extra JSON and shows their display text, or shows the body when
 * parsing gives null.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ChatViewHolderVideoCallIncoming extends ChatViewHolderBaseIncoming {
    private final TextView textContent;

    public ChatViewHolderVideoCallIncoming(Context context, View view, ChatViewHolderBase.OnChatViewHolderListener listener, NewsFeedChatSessionBase session) {
        super(context, view, listener, session);
        this.containerLayout.removeAllViews();
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_chat_content_audio, null);
        // Inflation had no parent, so these wrap-content params passed to addView decide the size.
        this.containerLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.textContent = (TextView) contentView.findViewById(R.id.tv_chat_content);
        this.textContent.setTextIsSelectable(false);
        ((ImageView) contentView.findViewById(R.id.iv_audio)).setImageResource(R.drawable.ic_chat_video_call);
        // Long presses are caught on the text view and go to the listener inherited from the base
        // class.
        textContent.setOnLongClickListener(this.longClickListener);
    }

    @Override
    public void bindMessage(ChatMessageUIModel model) {
        super.bindMessage(model);
        // A null GTCallInfo sends control to the fallback branch below.
        GTCallInfo callResult = GsonUtil.fromJson(GTCallInfo.class, model.getMessage().getExtraJson());
        String content;
        if (callResult != null) {
            content = callResult.getDisplayText();
        } else {
            // The fallback appends two spaces to the body, so a body of "Call" is shown as "Call
            // ".
            content = model.getMessage().getMessageBody() + "  ";
        }
        this.textContent.setText(content);
    }

    @Override
    public void bind(Object object) {
        // The cast throws ClassCastException for any argument that is not a ChatMessageUIModel.
        this.bindMessage((ChatMessageUIModel) object);
    }
}
