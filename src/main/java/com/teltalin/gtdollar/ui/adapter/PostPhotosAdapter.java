/*
 * Shows a list of photo paths, local files or http URLs, with an optional trailing "add more"
 * tile. getDataCount reports one slot past the real data while showAddMore is set and the photo
 * count is below maxPhotos, and that slot gets type 1, its own layout and a ViewHolderAddMore.
 * Other slots get ViewHolderCommon, which loads the image and, on long press, builds a context
 * menu with a delete entry when canDelete is set. Clicks, deletes and add-tile taps all go to the
 * OnPhotosAdapterListener if one was given. maxPhotos starts at 0, so no tile appears until
 * setMaxPhotos is called with a positive value.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.Menu;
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

import java.io.File;
import java.util.List;

public class PostPhotosAdapter extends RecyclerViewBaseAdapter {

    private OnPhotosAdapterListener listener = null;
    private boolean canDelete = true;
    private boolean showAddMore = true;
    private int maxPhotos = 0;

    public PostPhotosAdapter(Context context, OnPhotosAdapterListener listener, boolean canDelete) {
        super(context);
        this.listener = listener;
        this.canDelete = canDelete;
    }

    @Override
    protected int getItemType(int position, Object item) {
        return this.getPhotoType(position, (String) item);
    }

    protected int getPhotoType(int position, String item) {
        // super.getDataCount() is the real photo count without the tile, so any position at or
        // past it is the add-more tile: with 3 photos, position 3 gives type 1.
        return (position >= 0 && position < super.getDataCount()) ? 0 : 1;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int type) {
        // Any type other than 0 gets the add-more holder, matching the layout choice in
        // getItemLayoutResId.
        if (type != 0)
            return new ViewHolderAddMore(view);
        return new ViewHolderCommon(view);
    }

    public void setPhotos(List<String> items, boolean showAddMore) {
        // The flag is stored before the items so any count taken while setItems runs already sees
        // it.
        this.showAddMore = showAddMore;
        this.setItems(items);
    }

    public void setCanDelete(boolean canDelete){
        // Takes effect at the next long press, because the context menu reads canDelete when it is
        // built.
        this.canDelete = canDelete;
    }

    // one extra cell for the "add more" tile while below the photo limit
    @Override
    public int getDataCount() {
        // With 3 photos and maxPhotos 9 this returns 4; with 9 photos it returns 9, and once the
        // limit is reached the tile disappears.
        return this.showAddMore && super.getDataCount() < this.maxPhotos ? super.getDataCount() + 1 : super.getDataCount();
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return viewType != 0 ? R.layout.item_post_media_add : R.layout.item_post_media;
    }

    public void setMaxPhotos(int max) {
        this.maxPhotos = max;
    }

    @Override
    public Object getItem(int position) {
        return this.getPhotoPath(position);
    }

    public String getPhotoPath(int position) {
        // Returns null for the add-more slot and for any out-of-range position, so callers must
        // handle null.
        return (position >= 0 && position < super.getDataCount()) ? (String) super.getItem(position) : null;
    }

    class ViewHolderCommon extends ViewHolderBase implements MenuItem.OnMenuItemClickListener {

        /**
         * Set in loadImage so click and delete report the path of the photo this holder currently
         * shows.
         */
        private String path;

        @BindView(R.id.iv_cover)
        SimpleDraweeView ivCover;

        ViewHolderCommon(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void loadImage(String path) {
            this.path = path;
            // A path starting with "http" is loaded as a URI and anything else as a local
            // file. A null path throws here.
            if (path.startsWith("http"))
                this.ivCover.setImageURI(Uri.parse(path));
            else
                this.ivCover.setImageURI(Uri.fromFile(new File(path)));
        }

        @Override
        public void bind(Object item) {
            this.loadImage((String) item);
        }

        @OnClick(R.id.iv_cover)
        public void onClickItem(View view) {
            if (listener != null)
                listener.onPhotoClick(this.path);
        }

        @OnLongClick(R.id.iv_cover)
        public boolean onLongClickItem(View view) {
            // The menu listener is installed during the long press itself; since this returns
            // false, the view then opens its context menu, which calls this listener, so the menu
            // works on the first press.
            view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    contextMenu.clear();
                    if(canDelete) {
                        // Item id 16 is the one onMenuItemClick matches; with canDelete false the
                        // menu gets no entries.
                        contextMenu.add(Menu.NONE, 16, Menu.NONE,
                                R.string.chat_content_delete).setOnMenuItemClickListener(ViewHolderCommon.this);
                    }
                }
            });
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case 16:
                    if (listener != null)
                        listener.onPhotoDelete(this.path);
                    break;
            }
            // Returns true for every item, marking the menu click as handled.
            return true;
        }
    }

    class ViewHolderAddMore extends ViewHolderBase {

        @BindView(R.id.iv_cover)
        SimpleDraweeView ivCover;

        ViewHolderAddMore(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object item) {

        }

        @OnClick(R.id.iv_cover)
        public void onClickItem(View view) {
            if (listener != null)
                listener.onAddClick();
        }
    }

    /**
     * Receives the tapped photo path, the path chosen for deletion, and taps on the add-more tile.
     */
    public interface OnPhotosAdapterListener {
        void onPhotoClick(String path);

        void onPhotoDelete(String path);

        void onAddClick();
    }
}
