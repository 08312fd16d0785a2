/*
 * Renders an incoming text chat message with an optional translation under it. The constructor
 * swaps the base holder's content area for the text layout, keeps the body, divider and
 * translation views, and hooks the base holder's long-click listener to the layout's root.
 * bindMessage runs the base binding and sets the body. It then shows or hides the divider and
 * translation together, depending on whether a translated text exists.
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
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseIncoming;

public class ChatViewHolderTextIncoming extends ChatViewHolderBaseIncoming {

  private final TextView textView;
  private final View dividerView;
  private final TextView translateView;

  public ChatViewHolderTextIncoming(Context context, View itemLayoutView, ChatViewHolderBase.OnChatViewHolderListener listener, NewsFeedChatSessionBase sessionBase) {
    super(context, itemLayoutView, listener, sessionBase);

    containerLayout.removeAllViews();
    View chatContentView = (LayoutInflater.from(context).inflate(R.layout.item_chat_content_text, null));
    containerLayout.addView(chatContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    LinearLayout rootLayout = (LinearLayout) chatContentView.findViewById(R.id.root_layout);
    textView = (TextView) chatContentView.findViewById(R.id.tv_chat_content);
    dividerView = chatContentView.findViewById(R.id.view_chat_content_divider);
    translateView = (TextView) chatContentView.findViewById(R.id.tv_chat_content_translate);

    // Long presses on the bubble go to the listener inherited from the base holder.
    rootLayout.setOnLongClickListener(longClickListener);
  }

  @Override
  public void bindMessage(ChatMessageUIModel messageUIModel) {
    super.bindMessage(messageUIModel);
    textView.setText(messageUIModel.getMessage().getMessageBody());
    textView.setTextIsSelectable(false);
    translateView.setTextIsSelectable(false);
    // Show the translation below a divider only when one exists
    if (!TextUtils.isEmpty(messageUIModel.getMessage().getMessageTranslated())) {
      dividerView.setVisibility(View.VISIBLE);
      translateView.setVisibility(View.VISIBLE);
      translateView.setText(messageUIModel.getMessage().getMessageTranslated());
    } else {
      // GONE rather than INVISIBLE, so a reused row that last showed a translation collapses; for
      // example, a body with an empty translation shows only the body.
      dividerView.setVisibility(View.GONE);
      translateView.setVisibility(View.GONE);
    }
  }

  @Override
  public void bind(Object viewModel) {
    // A view model of any other type throws ClassCastException here.
    bindMessage((ChatMessageUIModel) viewModel);
  }
}
