/*
 * Shows one row per DBFunctionData, with an icon and title taken from its TFunctionType, and
 * reports the function type of a tapped row to a listener. The base adapter gets a single view
 * type, one row layout and a ViewHolder per view, and passes each item to bind. The holder keeps
 * the bound item so that a tap on the root layout can look up its function type.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBFunctionData;
import com.teltalin.gtdollar.core.model.TFunctionType;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class MainAdapter extends RecyclerViewBaseAdapter<DBFunctionData> {

    /**
     * listener may be null; taps then do nothing.
     */
    public MainAdapter(Context context, OnMainAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, DBFunctionData item) {
        // All rows share one layout, so every position is type 0.
        return 0;
    }

    public interface OnMainAdapterListener {
        void onFunctionSelected(TFunctionType functionType);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_main;
    }

    @Override
    protected ViewHolderBase createHolderForView(
            ViewGroup parent,
            View view,
            int viewType) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends ViewHolderBase {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            bindData((DBFunctionData) data);
        }

        /**
         * Set by bindData and read at click time; it is null before the first bind.
         */
        private DBFunctionData data;

        public void bindData(DBFunctionData data) {
            this.data = data;
            TFunctionType functionType = this.data.getFunctionType();
            // The icon resource and the title both come from the function type, so two items with
            // the same type look identical.
            ivIcon.setImageResource(functionType.getIconRes());
            tvName.setText(functionType.getTitle());
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                // The function type is read from the stored item at the moment of the tap rather
                // than cached at bind time.
                TFunctionType functionType = data.getFunctionType();
                listener.onFunctionSelected(functionType);
            }
        }
    }


    private final OnMainAdapterListener listener;
}
