/*
 * Shows a list of SubType entries as rows with an icon and a label, and passes a tapped row to an
 * OnSubTypeAdapterListener. The base adapter asks getItemType, getItemLayoutResId and
 * createHolderForView for every row. All rows have type 0, so there is a single layout and a
 * single holder class. Each ViewHolderCommon keeps the SubType it last bound, so a click returns
 * that same object to the listener.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.model.SubType;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class SubTypeAdapter extends RecyclerViewBaseAdapter<SubType> {

    /**
     * May be null; clicks are then ignored rather than failing.
     */
    private OnSubTypeAdapterListener listener = null;

//region Constructor

    public SubTypeAdapter(Context context, OnSubTypeAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

//endregion Constructor

//region Override

    @Override
    protected int getItemType(int position, SubType item) {
        // A single row kind, so the type argument later passed to getItemLayoutResId and
        // createHolderForView is always 0 and goes unused.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup root, View view, int viewType) {
        return new ViewHolderCommon(view);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_search_sub_type;
    }

//endregion Override

//region ViewHolder

    class ViewHolderCommon extends RecyclerViewBaseAdapter.ViewHolderBase {

        private SubType item;

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        ViewHolderCommon(View itemView) {
            super(itemView);
            // Fills the @BindView fields and attaches the root-layout click handler through the
            // matching _ViewBinding class, so the fields can be used only after this line.
            ButterKnife.bind(this, itemView);
        }

        public void bindData(SubType item) {
            // Stored so onClickItem reports the entry currently shown by this recycled holder, not
            // the one it was created for.
            this.item = item;
            ivIcon.setImageResource(item.getSortOrder());
            tvName.setText(item.getLabel());
        }

        @Override
        public void bind(Object data) {
            bindData((SubType) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (null != listener) {
                listener.onSubTypeSelected(item);
            }
        }
    }

//endregion ViewHolder

//region Listener

    public interface OnSubTypeAdapterListener {
        void onSubTypeSelected(SubType item);
    }

//endregion Listener
}
