/*
 * Shows category types as grid cells and reports the tapped cell's category to a listener. It
 * gives its base adapter one cell layout, a ViewHolder per inflated view and the view type 0 for
 * every item, so all cells look alike.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

class CategoryGridAdapter extends RecyclerViewBaseAdapter<DBGTCategoryType> {

    //////////////////
    // Constructors //
    //////////////////
    CategoryGridAdapter(Context context, OnCategoryGridAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    //////////
    // View //
    //////////
    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_category_grid1;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemType(int position, DBGTCategoryType data) {
        return 0;
    }

    //////////
    // Data //
    //////////
    private final OnCategoryGridAdapterListener listener;

    interface OnCategoryGridAdapterListener {
        void onCategorySelected(DBGTCategoryType category);
    }

    class ViewHolder extends ViewHolderBase {
        @BindView(R.id.iv_image)
        SimpleDraweeView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;

        private DBGTCategoryType category;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(Object item) {
            // The untyped bind casts to DBGTCategoryType, so an item of any other type raises a
            // ClassCastException.
            bind((DBGTCategoryType) item);
        }

        /**
         * The image is a drawable resource id taken from the category type and loaded through a
         * res: URI, and the name is localized with the adapter's context.
         */
        public void bind(DBGTCategoryType data) {
            // Stored so that a later tap reports the category this holder shows at that moment.
            category = data;
            Uri uri = (new Uri.Builder())
                    .scheme("res")
                    .path(String.valueOf(data.getCategoryType().getImageResId()))
                    .build();
            ivImage.setImageURI(uri);
            tvName.setText(data.getLocalizedName(CategoryGridAdapter.this.getContextCompat()));
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // With a null listener, taps do nothing.
            if (listener != null) {
                listener.onCategorySelected(category);
            }
        }
    }
}
