/*
 * Shows a grid of photo paths with an optional add-more tile at the end. Positions below the
 * stored photo count use ViewHolderCommon tiles, which load the photo. The one extra position that
 * getDataCount adds while showAddMore is true uses ViewHolderAddMore. Taps, the add tile and the
 * long-press delete menu all report through the listener, and deletable decides whether that menu
 * offers delete.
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
import com.teltalin.util.ui.view.HeightSquareLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotosAdapter extends RecyclerViewBaseAdapter {
    private List<String> photos;

    private OnPhotosAdapterListener listener = null;
    private boolean deletable = true;
    private boolean showAddMore = true;

    public PhotosAdapter(Context context, OnPhotosAdapterListener listener, boolean deletable) {
        super(context);
        this.listener = listener;
        this.deletable = deletable;
        photos = new ArrayList<>();
    }

    @Override
    protected int getItemType(int position, Object object) {
        return resolveItemType(position, (String) object);
    }

    protected int resolveItemType(int position, String photo) {
        // super.getDataCount counts only the stored photos, unlike the override below. With 3
        // photos, positions 0 to 2 are type 0 and position 3, the add tile, is type 1.
        if (position < 0 || position >= super.getDataCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // default falls through to case 1, so any unknown type gets the add tile layout;
        // createHolderForView does the same, which keeps layout and holder paired.
        switch (viewType) {
            case 0:
                return R.layout.item_media;
            default:
            case 1:
                return R.layout.item_media_add;
        }
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View v, int viewType) {
        switch (viewType) {
            case 0:
                return new ViewHolderCommon(v);
            default:
            case 1:
                return new ViewHolderAddMore(v);
        }
    }

    /**
     * The flag is set first, so any count read while setItems runs already includes or omits the
     * add tile.
     */
    public void setPhotos(List<String> photos, boolean showAddMore) {
        this.showAddMore = showAddMore;
        setItems(photos);
    }

    public void setShowAddMore(boolean showAddMore) {
        this.showAddMore = showAddMore;
        notifyDataSetChanged();
    }

    public String getPhoto(int position) {
        // The bounds use the stored photo count, so the add-more position and any out-of-range
        // position return null instead of reaching the base getItem.
        if (position >= 0 && position < super.getDataCount()) {
            return (String) super.getItem(position);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }


    @Override
    public int getDataCount() {
        // Adds one slot while showAddMore is true: 4 photos give a count of 5.
        return super.getDataCount() + (showAddMore ? 1 : 0);
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        // deletable is read later, when a long-pressed tile builds its context menu.
        notifyDataSetChanged();
    }

    class ViewHolderCommon extends ViewHolderBase implements MenuItem.OnMenuItemClickListener {
        @BindView(R.id.iv_cover)
        SimpleDraweeView ivCover;
        @BindView(R.id.root_layout)
        HeightSquareLayout rootLayout;

        private String photoPath;

        ViewHolderCommon(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void showPhoto(String photo) {
            this.photoPath = photo;
            if (photoPath != null) {
                // A path containing "http" is loaded as a URI string; any other path is loaded as
                // a local file.
                if (photoPath.contains("http")) {
                    ivCover.setImageURI(Uri.parse(photoPath));
                } else {
                    ivCover.setImageURI(Uri.fromFile(new File(photoPath)));
                }
            }
        }

        @Override
        public void bind(Object object) {
            showPhoto((String) object);
        }

        //// EVENT
        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onPhotoClick(photoPath);
            }
        }

        @OnLongClick(R.id.root_layout)
        public boolean onLongClickItem(View view) {
            // Each long press installs the menu creator and returns false so the press is not
            // consumed and the view can show the menu. The menu is cleared first, and delete is
            // added only while deletable is true, so otherwise the menu is empty.
            view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.clear();
                    if (deletable) {
                        menu.add(Menu.NONE, 16, Menu.NONE, R.string.chat_content_delete)
                                .setOnMenuItemClickListener(ViewHolderCommon.this);
                    }
                }
            });
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                // 16 is the item id given to menu.add above; the two values must match.
                case 16:
                    if (listener != null) {
                        listener.onPhotoDelete(photoPath);
                    }
                    break;
            }
            // Returns true for every item, which marks the click as handled.
            return true;
        }
    }

    class ViewHolderAddMore extends ViewHolderBase {
        @BindView(R.id.root_layout)
        HeightSquareLayout rootLayout;

        ViewHolderAddMore(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(Object object) {
        }

        //// EVENT
        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onAddPhotoClick();
            }
        }
    }

    /**
     * Callbacks receive photo paths as stored, so onPhotoDelete gets back the same string that
     * came in through setPhotos.
     */
    public interface OnPhotosAdapterListener {
        void onAddPhotoClick();

        void onPhotoClick(String photo);

        void onPhotoDelete(String photo);
    }


}
