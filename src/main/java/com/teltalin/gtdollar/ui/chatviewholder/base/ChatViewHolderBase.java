/*
 * Shared behaviour for chat message rows in a recycler list: the timestamp header, a selection
 * checkbox with a covering view for multi-select mode, and a long-press context menu of message
 * actions. bind casts the model and hands it to bindMessage, which stores the message that every
 * later callback reads: checkbox change, cover click, menu creation, menu click and content click.
 * User actions go out through the nested OnChatViewHolderListener, whose isSelectMode and
 * isSelected answers decide how a row is drawn. Subclasses call registerContextMenu from their
 * long-press handlers, so the menu is dropped while select mode is on.
 */
package com.teltalin.gtdollar.ui.chatviewholder.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.Utils;

/**
 * The holder implements the menu-item, context-menu and checkbox callbacks itself, so it is the
 * single listener wired to each of them.
 */
public abstract class ChatViewHolderBase extends RecyclerViewBaseAdapter.ViewHolderBase implements MenuItem.OnMenuItemClickListener,
        View.OnCreateContextMenuListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_timestamp)
    TextView tvTimestamp;
    @BindView(R.id.cb_select)
    CheckBox cbSelect;
    /**
     * Shown only in select mode; tapping it toggles the checkbox through onClickCover.
     */
    @BindView(R.id.v_content_cover)
    View vContentCover;

    /**
     * Replaced on every bind as the holder is recycled for other rows; each callback acts on
     * whatever message was bound last.
     */
    protected ChatMessageUIModel message = null;
    protected Context context = null;
    protected OnChatViewHolderListener listener = null;

    /**
     * Fixed for the holder's life; subclasses read its type to decide whether to show the sender
     * and how to open a profile.
     */
    final NewsFeedChatSessionBase session;

    /**
     * Views are bound before cbSelect is touched. The checkbox is reset before its listener is
     * attached, so this reset does not report a selection change.
     */
    ChatViewHolderBase(Context context, View itemView, final OnChatViewHolderListener listener, NewsFeedChatSessionBase session) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.session = session;
        ButterKnife.bind(this, itemView);

        cbSelect.setChecked(false);
        cbSelect.setOnCheckedChangeListener(this);
    }

    /**
     * Called on a long press of the content. With no listener, or outside select mode, this holder
     * becomes the menu creator; in select mode the creator is removed, so the press opens no menu.
     */
    void registerContextMenu(View view) {
        if (listener == null || !listener.isSelectMode())
            view.setOnCreateContextMenuListener(this);
        else
            view.setOnCreateContextMenuListener(null);
    }

    /**
     * In select mode the checkbox and cover are shown and the checked state is restored from the
     * listener. If the recycled checkbox held a different state, setChecked fires
     * onCheckedChanged, which echoes that state back to the listener.
     */
    public void bindMessage(ChatMessageUIModel message) {
        // Stored before the checkbox is updated, so any onCheckedChanged fired below reports this
        // message rather than the previous row's.
        this.message = message;
        if (this.listener.isSelectMode()) {
            cbSelect.setVisibility(View.VISIBLE);
            vContentCover.setVisibility(View.VISIBLE);
            boolean isSelected = this.listener.isSelected(this.message);
            cbSelect.setChecked(isSelected);
        } else {
            cbSelect.setVisibility(View.GONE);
            vContentCover.setVisibility(View.GONE);
        }

        // The text is set on every bind, but the view is visible only when isShowTimeHeader is
        // true, so a recycled row never keeps a header it should not have.
        tvTimestamp.setText(message.getDisplayTime());
        if (message.isShowTimeHeader())
            tvTimestamp.setVisibility(View.VISIBLE);
        else
            tvTimestamp.setVisibility(View.GONE);
    }

    @Override
    public void bind(Object model) {
        // Any model that is not a ChatMessageUIModel makes this cast throw ClassCastException.
        bindMessage((ChatMessageUIModel) model);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for user taps and for setChecked calls that change the state, so every change is
        // reported with the currently bound message.
        this.listener.onSelectChanged(isChecked, message);
    }

    @OnClick(R.id.v_content_cover)
    public void onClickCover(View view) {
        // Toggling through setChecked sends the change through onCheckedChanged, so a cover tap
        // reports the same way as a direct checkbox tap.
        cbSelect.setChecked(!cbSelect.isChecked());
    }

    // Menu item ids: 16 forward, 17 delete, 18 copy, 19 translate, 20 untranslate, 21 more
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuItem item;
        // Text messages get copy, forward, delete, and translate or untranslate; the listed media
        // and share types get forward and delete; any other type returns and leaves the menu
        // untouched. The last item of each branch is kept in item, so its click listener and the
        // trailing More entry are added once after the switch.
        switch (message.getMessage().getMessageType()) {
            case "text": {
                // Removes any items already in the menu, so each opening shows only this list.
                menu.clear();
                // An empty messageTranslated offers translate; a non-empty one offers untranslate.
                if (TextUtils.isEmpty(message.getMessage().getMessageTranslated())) {
                    menu.add(Menu.NONE, 18, Menu.NONE, R.string.chat_content_copy).setOnMenuItemClickListener(this);
                    menu.add(Menu.NONE, 16, Menu.NONE, R.string.chat_content_foward).setOnMenuItemClickListener(this);
                    menu.add(Menu.NONE, 17, Menu.NONE, R.string.chat_content_delete).setOnMenuItemClickListener(this);
                    item = menu.add(Menu.NONE, 19, Menu.NONE, R.string.chat_content_translate);


                } else {
                    menu.add(Menu.NONE, 18, Menu.NONE, R.string.chat_content_copy).setOnMenuItemClickListener(this);
                    menu.add(Menu.NONE, 16, Menu.NONE, R.string.chat_content_foward).setOnMenuItemClickListener(this);
                    menu.add(Menu.NONE, 17, Menu.NONE, R.string.chat_content_delete).setOnMenuItemClickListener(this);
                    item = menu.add(Menu.NONE, 20, Menu.NONE, R.string.chat_content_untranslate);
                }
            }
            break;
            case "audio":
            case "image":
            case "video":
            case "location":
            case "link":
            case "music":
            case "share": {
                menu.clear();
                menu.add(Menu.NONE, 16, Menu.NONE, R.string.chat_content_foward).setOnMenuItemClickListener(this);
                item = menu.add(Menu.NONE, 17, Menu.NONE, R.string.chat_content_delete);
            }
            break;
            default:
                return;
        }

        // Every menu that reaches here ends with More (21).
        item.setOnMenuItemClickListener(this);
        menu.add(Menu.NONE, 21, Menu.NONE, R.string.chat_content_more).setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Copy needs only the context, while every other action is skipped when there is no
        // listener. Unknown ids do nothing but still return true, which consumes the click.
        DBChatMessage dbMessage = message.getMessage();
        switch (item.getItemId()) {
            case 18:
                Utils.copyToClipboard(context, dbMessage.getMessageBody());
                break;
            case 16:
                if (listener != null) listener.onForward(message);
                break;
            case 17:
                if (listener != null) listener.onDelete(message);
                break;
            case 19:
                if (listener != null) listener.onTranslate(message);
                break;
            case 20:
                if (listener != null) listener.onUntranslate(message);
                break;
            case 21:
                if (listener != null) listener.onMore(message);
                break;
        }
        return true;
    }


    /**
     * Reached from the subclasses' content click listeners; reports the bound message when a
     * listener is set.
     */
    void onContentClick() {
        if (listener != null) {
            listener.onContentClick(message);
        }
    }

    /**
     * Implemented by the screen hosting the list. isSelectMode and isSelected decide how rows are
     * drawn, and the action methods receive the message bound to the row that was acted on.
     */
    public interface OnChatViewHolderListener {
        boolean isSelectMode();

        void onSelectChanged(boolean check, ChatMessageUIModel message);

        void onContentClick(ChatMessageUIModel message);

        void onForward(ChatMessageUIModel message);

        void onDelete(ChatMessageUIModel message);

        void onTranslate(ChatMessageUIModel message);

        void onUntranslate(ChatMessageUIModel message);

        void onMore(ChatMessageUIModel message);

        boolean isSelected(ChatMessageUIModel message);

        boolean isPlaying(ChatMessageUIModel message);
    }
}
