/*
 * Shows an outgoing chat text message inside the bubble that the outgoing base holder supplies.
 * The constructor swaps the inherited container's contents for a text layout once. Each bind fills
 * in the message body and, when a translation exists, shows it below a divider. Callers pass the
 * model to bind, which casts it and forwards it to bindMessage, where the base class's binding
 * runs before the text is set.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseOutgoing;

public class ChatViewHolderTextOutgoing extends ChatViewHolderBaseOutgoing {
    private final TextView textContent;
    private final View divider;
    private final TextView translateText;

    public ChatViewHolderTextOutgoing(Context context, View view, ChatViewHolderBase.OnChatViewHolderListener listener, NewsFeedChatSessionBase session) {
        super(context, view, listener, session);
        // Emptying the inherited container first leaves the inflated text layout as its only
        // child.
        this.containerLayout.removeAllViews();
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_chat_content_text, null);
        // The layout was inflated with a null parent, so its root layout params are ignored and
        // these wrap-content params size the bubble.
        this.containerLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout rootView = (LinearLayout) contentView.findViewById(R.id.root_layout);
        this.textContent = (TextView) contentView.findViewById(R.id.tv_chat_content);
        this.divider = contentView.findViewById(R.id.view_chat_content_divider);
        this.translateText = (TextView) contentView.findViewById(R.id.tv_chat_content_translate);
        // Long presses anywhere on the content root, not only on the text, go to the listener
        // inherited from the base class.
        rootView.setOnLongClickListener(this.longClickListener);
    }

    @Override
    public void bindMessage(ChatMessageUIModel model) {
        super.bindMessage(model);
        this.textContent.setText(model.getMessage().getMessageBody());
        // Selection is switched off for both text views on every bind, so a recycled holder never
        // carries an earlier setting.
        this.textContent.setTextIsSelectable(false);
        this.translateText.setTextIsSelectable(false);
        // Example: a translation of "Hola" shows the divider and "Hola" under the body, while a
        // null or empty translation sets both views to GONE so they take no space.
        if (!TextUtils.isEmpty(model.getMessage().getMessageTranslated())) {
            this.divider.setVisibility(View.VISIBLE);
            this.translateText.setVisibility(View.VISIBLE);
            this.translateText.setText(model.getMessage().getMessageTranslated());
        } else {
            this.divider.setVisibility(View.GONE);
            this.translateText.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Object object) {
        // An object that is not a ChatMessageUIModel fails here with a ClassCastException.
        this.bindMessage((ChatMessageUIModel) object);
    }
}
