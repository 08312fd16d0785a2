/*
 * Shows the user's app functions as draggable rows, each with an icon, a title and a visibility
 * switch, backed by a FunctionDataProvider. Dragging a row by its handle moves the item in the
 * provider, notifies the RecyclerView and asks SettingFunctionManager to apply the same move, so
 * the provider's order and the manager's order must stay aligned by index. Toggling a switch
 * writes the new shown flag into the row's DBFunctionData and reports it to the listener. Tapping
 * a row opens an info dialog describing its function type, or a web page for one type.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBFunctionData;
import com.teltalin.gtdollar.core.logic.SettingFunctionManager;
import com.teltalin.gtdollar.core.model.TFunctionType;
import com.teltalin.gtdollar.model.drag.FunctionDataProvider;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.gtdollar.ui.uihelper.drag.DrawableUtils;
import com.teltalin.gtdollar.ui.uihelper.drag.ViewUtils;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

public class SettingFunctionAdapter extends RecyclerView.Adapter<SettingFunctionAdapter.MyViewHolder>
        implements DraggableItemAdapter<SettingFunctionAdapter.MyViewHolder> {

    private static final String TAG = LogUtil.getTag(SettingFunctionAdapter.class);

    private FunctionDataProvider dataProvider;
    private OnSettingFunctionAdapterListener listener;

    public SettingFunctionAdapter(FunctionDataProvider dataProvider, OnSettingFunctionAdapterListener listener) {
        this.dataProvider = dataProvider;
        this.listener = listener;
        // getItemId supplies these ids, and the drag support uses them to follow rows while they
        // change position.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return dataProvider.getItemCount();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.item_setting_function, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        FunctionDataProvider.ConcreteData item = dataProvider.getItem(position);
        holder.bindData(item);
    }

    /**
     * The adapter is not notified here, so the displayed rows change only after a later notify
     * call or rebind.
     */
    public void setDataProvider(FunctionDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        final View swipeableContainerView = holder.container;

        // x and y are relative to the item view, so the container's left and top plus its
        // translation, rounded to the nearest pixel, are subtracted to test against the handle.
        // For example, left 16 and translationX 3.4 give 16 + (int) 3.9 = 19, so a touch at x=40
        // is tested at 21.
        final int offsetX = swipeableContainerView.getLeft() + (int) (ViewCompat.getTranslationX(swipeableContainerView) + 0.5f);
        final int offsetY = swipeableContainerView.getTop() + (int) (ViewCompat.getTranslationY(swipeableContainerView) + 0.5f);
        return ViewUtils.isPointInsideView(holder.dragHandle, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // Returning null places no limit on where a dragged item may go.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d(TAG, "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        // A drop onto the same slot changes nothing and also skips the manager reorder.
        if (fromPosition == toPosition) {
            return;
        }

        // The provider is moved before notifyItemMoved so any rebind reads the new order, and the
        // manager then receives the same two indexes.
        dataProvider.moveItem(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);

        SettingFunctionManager.getInstance().reorderFunctions(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    // Rebinds the rows so bindData shows the drag-state background as the drag starts and ends.
    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    /**
     * The item's getPosition value is used as the view type, so holders are pooled per value,
     * while onCreateViewHolder inflates the same layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return dataProvider.getItem(position).getPosition();
    }

    @Override
    public long getItemId(int position) {
        return dataProvider.getItem(position).getId();
    }

    class MyViewHolder extends AbstractDraggableItemViewHolder
            implements CompoundButton.OnCheckedChangeListener {
        @BindView(R.id.drag_handle)
        RelativeLayout dragHandle;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.switch_button)
        Switch switchButton;
        @BindView(R.id.content_linear_layout)
        LinearLayout contentLinearLayout;
        @BindView(R.id.container)
        FrameLayout container;

        /**
         * This is the row currently shown; it is replaced on every bind, so the switch and click
         * handlers always act on the latest item.
         */
        private FunctionDataProvider.ConcreteData data;

        MyViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener is registered once per holder, and onCheckedChanged must tolerate the
            // calls that bindData's setChecked triggers during a rebind.
            switchButton.setOnCheckedChangeListener(this);
        }

        public void bindData(FunctionDataProvider.ConcreteData item) {
            data = item;

            TFunctionType functionType = data.getData().getFunctionType();

            tvTitle.setText(functionType.getTitle());
            ivIcon.setImageResource(functionType.getAltIconRes());

            // data already points at the new item, so the callback this may fire sees an equal
            // value and reports nothing.
            switchButton.setChecked(data.getData().getIsShown());

            // update the background to match the drag state
            final int dragState = getDragStateFlags();
            // The background is replaced only when the drag flags changed, so a row whose state
            // did not change keeps its current background.
            if ((dragState & Draggable.STATE_FLAG_IS_UPDATED) != 0) {
                int bgResId;

                if ((dragState & Draggable.STATE_FLAG_IS_ACTIVE) != 0) {
                    bgResId = R.drawable.bg_item_dragging_active_state;

                    DrawableUtils.clearState(container.getForeground());
                } else if ((dragState & Draggable.STATE_FLAG_DRAGGING) != 0) {
                    bgResId = R.drawable.bg_item_dragging_state;
                } else {
                    bgResId = R.drawable.bg_item_normal_state;
                }

                container.setBackgroundResource(bgResId);
            }

        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // This comparison filters out the echo from bindData's setChecked, so only a real
            // change mutates the record and calls the listener once.
            if (isChecked != data.getData().getIsShown()) {
                data.getData().setIsShown(isChecked);
                if (listener != null) {
                    listener.onFunctionChanged(data.getData(), isChecked);
                }
            }
        }

        @OnClick(R.id.container)
        public void onClickItem(final View view) {
            Context c = view.getContext();
            BaseActivity baseActivity;
            int titleResId;

            // Context is cast to BaseActivity for every dialog case, so the list must be hosted in
            // a BaseActivity or a ClassCastException follows.
            switch (data.getData().getFunctionType()) {
                case EMerchant_MyLedger:
                    baseActivity = (BaseActivity) c;
                    titleResId = R.string.meta_more_function_ledger;
                    break;
                case EGTCredit:
                    WebCommonHelper.openRedPacketTourWebView(c, c.getString(R.string.static_url_red_packet_ug));
                    return;
                case EMyCard:
                    baseActivity = (BaseActivity) c;
                    titleResId = R.string.meta_more_function_my_card;
                    break;
                case ECircle:
                    baseActivity = (BaseActivity) c;
                    titleResId = R.string.meta_more_function_circle;
                    break;
                case EMyInvoice:
                    baseActivity = (BaseActivity) c;
                    titleResId = R.string.meta_more_function_invoice_des;
                    break;
                case EMerchant_AccountChart:
                    baseActivity = (BaseActivity) c;
                    titleResId = R.string.meta_more_function_statistic;
                    break;
                case EMerchant_ApplyCredit:
                    baseActivity = (BaseActivity) c;
                    titleResId = R.string.meta_more_function_apply_credit;
                    break;
                case EShake:
                    baseActivity = (BaseActivity) c;
                    titleResId = R.string.meta_more_function_shake;
                    break;

                // Types not listed above neither open a dialog nor navigate.
                default:
                    return;
            }

            GenericAlertDialog.showInfo(baseActivity, c.getString(titleResId));

        }

        @OnClick(R.id.switch_button)
        public void onSwitchButtonClick(final View v) {
            boolean checked = switchButton.isChecked();
            switchButton.setChecked(checked);
        }
    }

    /**
     * The DBFunctionData passed in already has its shown flag set to isShow.
     */
    public interface OnSettingFunctionAdapterListener {
        void onFunctionChanged(DBFunctionData d, boolean isShow);
    }

    /**
     * Lets bindData use the drag STATE_FLAG constants through a short name.
     */
    private interface Draggable extends DraggableItemConstants {
    }
}
