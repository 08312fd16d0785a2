/*
 * Shows video thumbnails built from URL strings, optionally followed by an add tile. It reports
 * taps, deletions chosen from a long-press context menu, and add requests to an
 * OnVideosAdapterListener. setItems(List<String>, boolean) wraps each URL in a DataCommon, appends
 * one DataAddMore when asked, and hands that list to the base adapter. getItemType maps each
 * entry's TDataType to 0 or 1, and getItemLayoutResId and createHolderForView must use the same
 * numbers so each layout gets the holder whose binding expects its views.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.uihelper.StringUtil;
import com.teltalin.util.ui.view.HeightSquareLayout;
import com.teltalin.util.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerViewBaseAdapter<VideosAdapter.DataBase> {

    /**
     * May be null; every handler checks it first, so taps and deletes are then ignored.
     */
    private OnVideosAdapterListener listener = null;

//region Constructor

    public VideosAdapter(Context context, OnVideosAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

//endregion Constructor

//region Override

    @Override
    protected int getItemType(int position, DataBase item) {
        // ECommon maps to 0; EAddMore and anything else map to 1.
        switch (item.getType()) {
            case ECommon:
                return 0;

            case EAddMore:
            default:
                return 1;
        }
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup root, View view, int viewType) {
        // These numbers must match getItemType and getItemLayoutResId, or a holder would be bound
        // to the wrong layout and cast the wrong data class in bind.
        switch (viewType) {
            case 0:
                return new ViewHolderCommon(view);

            case 1:
            default:
                return new ViewHolderAddMore(view);
        }
    }

    @Override
    protected int getItemLayoutResId(int type) {
        switch (type) {
            case 0:
                return R.layout.item_media;

            case 1:
            default:
                return R.layout.item_media_add;
        }
    }

//endregion Override

//region Public Method

    public void setItems(List<String> urlList, boolean showAddButton) {
        // For example, three URLs with showAddButton true give four entries, with the add tile
        // last at index 3.
        List<DataBase> dataBaseList = new ArrayList<>();
        for (String url : urlList) {
            dataBaseList.add(new DataCommon(url));
        }
        if (showAddButton) {
            dataBaseList.add(new DataAddMore());
        }
        setItems(dataBaseList);
    }

//endregion Public Method

//region ViewHolder

    class ViewHolderCommon extends ViewHolderBase implements MenuItem.OnMenuItemClickListener {

        private VideosAdapter.DataCommon item;

        @BindView(R.id.iv_cover)
        SimpleDraweeView ivCover;
        @BindView(R.id.root_layout)
        HeightSquareLayout rootLayout;

        ViewHolderCommon(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(VideosAdapter.DataCommon item) {
            this.item = item;
            Uri uri;
            // Chooses the cover in three ways. An empty or null URL shows a local drawable. A URL
            // containing "youtube" or "youtu.be" loads a thumbnail from img.youtube.com using the
            // id extracted from the URL. Any other URL is mapped through
            // StringUtil.toCoverImageUrl.
            if (!TextUtils.isEmpty(item.getUrl())) {
                if (item.getUrl().contains("youtube") || item.getUrl().contains("youtu.be")) {
                    uri = Uri.parse("http://img.youtube.com/vi/" +
                            Utils.extractYoutubeId(item.getUrl()) + "/" + "2" + ".jpg");
                    ivCover.setImageURI(uri);
                } else {
                    uri = Uri.parse(StringUtil.toCoverImageUrl(item.getUrl()));
                    ivCover.setImageURI(uri);
                }
            } else {
                // A "res" scheme URI whose path is the drawable's id is the form Fresco uses to
                // load a local resource into a SimpleDraweeView.
                uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.ic_icon_video_ractangle))
                        .build();
                ivCover.setImageURI(uri);
            }
        }

        @Override
        public void bind(Object data) {
            bindData((DataCommon) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (null != listener) {
                listener.onVideoClick(item.getUrl());
            }
        }

        @OnLongClick(R.id.root_layout)
        public boolean onLongClickItem(View view) {
            // The menu listener is installed during the long press itself. Returning false lets
            // the view go on to build its context menu, which calls this listener, and clearing
            // the menu first leaves only the delete entry.
            view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view,
                                                ContextMenu.ContextMenuInfo contextMenuInfo) {
                    contextMenu.clear();
                    // Item id 16 is the value onMenuItemClick checks, so the two numbers must be
                    // changed together.
                    contextMenu.add(0, 16, 0, R.string.chat_content_delete).setOnMenuItemClickListener(ViewHolderCommon.this);
                }
            });
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case 16:
                    if (null != listener) {
                        listener.onVideoDelete(item.getUrl());
                    }
                    break;
            }
            // Returning true marks the selection as handled, so it is not passed on to other menu
            // handlers.
            return true;
        }
    }

    class ViewHolderAddMore extends ViewHolderBase {

        @BindView(R.id.root_layout)
        HeightSquareLayout rootLayout;

        ViewHolderAddMore(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Empty because the add tile shows no per-item data; the cast in bind still checks that
         * the entry is a DataAddMore.
         */
        public void bindData(VideosAdapter.DataAddMore item) {

        }

        @Override
        public void bind(Object data) {
            bindData((DataAddMore) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // The add tile carries no URL, so the listener is told only that it was tapped.
            if (null != listener) {
                listener.onAddMoreClick();
            }
        }
    }

//endregion ViewHolder

//region Data

    abstract static class DataBase {

        /**
         * Each entry's kind, which getItemType turns into a view type.
         */
        public enum TDataType {
            ECommon,
            EAddMore
        }

        private final TDataType type;

        DataBase(TDataType type) {
            this.type = type;
        }

        TDataType getType() {
            return type;
        }
    }

    static class DataCommon extends DataBase {

        /**
         * May be null or empty; bindData then shows the placeholder drawable.
         */
        private final String url;

        DataCommon(String url) {
            super(TDataType.ECommon);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    static class DataAddMore extends DataBase {

        DataAddMore() {
            super(TDataType.EAddMore);
        }
    }

//endregion Data

//region Listener

    public interface OnVideosAdapterListener {

        /**
         * Receives the URL of the tapped thumbnail, exactly as passed to setItems.
         */
        void onVideoClick(String url);

        /**
         * Called with the URL of the row whose delete entry was chosen; the adapter does not
         * remove the entry itself.
         */
        void onVideoDelete(String url);

        void onAddMoreClick();
    }

//endregion Listener
}
