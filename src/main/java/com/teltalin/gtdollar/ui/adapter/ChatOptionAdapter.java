/*
 * Renders ChatOptionCategory items as tiles with an icon chosen by the item's type and a text
 * taken from its content. Taps are passed to an optional listener. Every item shares a single
 * layout and holder type.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatOptionCategory;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class ChatOptionAdapter extends RecyclerViewBaseAdapter<ChatOptionCategory> {
    private final OnChatOptionAdapterListener listener;

    public ChatOptionAdapter(Context context, OnChatOptionAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_chat_option;
    }

    @Override
    protected int getItemType(int position, ChatOptionCategory data) {
        // There is only one kind of holder, so every position reports view type 0.
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerViewBaseAdapter.ViewHolderBase {
        @BindView(R.id.iv_chat_func_picture)
        ImageView iv_chat_func_picture;
        @BindView(R.id.tv_chat_option_name)
        TextView tv_chat_option_name;
        private ChatOptionCategory data;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object item) {
            bindData((ChatOptionCategory) item);
        }

        public void bindData(ChatOptionCategory item) {
            data = item;
            // Each listed type picks a fixed drawable. For a type not listed the method returns
            // early, setting neither the icon nor the text.
            switch (data.getType()) {
                case TYPE_PHOTO:
                    iv_chat_func_picture.setImageResource(R.drawable.chat_ic_photo);
                    break;
                case TYPE_CAMERA:
                    iv_chat_func_picture.setImageResource(R.drawable.chat_ic_camera);
                    break;
                case TYPE_VIDEO:
                    iv_chat_func_picture.setImageResource(R.drawable.chat_ic_video);
                    break;
                case TYPE_AUDIO_CALL:
                    iv_chat_func_picture.setImageResource(R.drawable.chat_ic_call);
                    break;
                case TYPE_VIDEO_CALL:
                    iv_chat_func_picture.setImageResource(R.drawable.chat_ic_videocall);
                    break;
                case TYPE_LOCATION:
                    iv_chat_func_picture.setImageResource(R.drawable.chat_ic_location);
                    break;
                case TYPE_CREDIT:
                    iv_chat_func_picture.setImageResource(R.drawable.chat_ic_sendgtcredit);
                    break;
                case TYPE_CASH:
                    iv_chat_func_picture.setImageResource(R.drawable.chat_ic_sendcash);
                    break;
                default:
                    return;
            }
            // The text is set only after a type has matched.
            tv_chat_option_name.setText(data.getContent());
        }

        @OnClick(R.id.rl_chat_function)
        public void onClickItem(View view) {
            // With no listener, taps are ignored.
            if (listener != null) {
                listener.onItemSelected(data);
            }
        }
    }

    public interface OnChatOptionAdapterListener {
        void onItemSelected(ChatOptionCategory data);
    }
}
