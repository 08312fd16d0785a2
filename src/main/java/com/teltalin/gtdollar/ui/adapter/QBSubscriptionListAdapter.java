/*
 * Backs a swipeable RecyclerView list of subscription entries; each row shows the user id and the
 * contact that the listener resolves for it. One layout and one holder type serve every row. The
 * holder keeps the last bound entry and passes it to the listener when the row, the confirm button
 * or the reject button is tapped. Button taps also close the swipe, and a null listener leaves the
 * contact area on its progress bar.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.db.user.DBQBSubscriptionData;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewSwipeBaseAdapter;

public class QBSubscriptionListAdapter extends RecyclerViewSwipeBaseAdapter<DBQBSubscriptionData> {
    /**
     * resolveUser may return null, which keeps the row on its progress bar; the click callbacks
     * get the entry the row currently shows.
     */
    public interface OnQBSubscriptionListAdapterListener {
        void onItemClick(DBQBSubscriptionData item);
        void onConfirmClick(DBQBSubscriptionData item);
        void onRejectClick(DBQBSubscriptionData item);

        GTUser resolveUser(DBQBSubscriptionData item);
    }

    private final OnQBSubscriptionListAdapterListener listener;

    public QBSubscriptionListAdapter(Context context, OnQBSubscriptionListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_qb_subscription_list;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolderItem(view);
    }

    /**
     * Reuses the roster row's swipe id, so the subscription row layout must declare its
     * SwipeLayout under swipe_layout_qb_roster.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout_qb_roster;
    }

    @Override
    public int getItemType(int index, DBQBSubscriptionData item) {
        return 0;
    }

    public class ViewHolderItem extends ViewHolderBase {
        @BindView(R.id.btn_confirm)
        Button btnConfirm;
        @BindView(R.id.btn_reject)
        Button btnReject;
        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;
        @BindView(R.id.tv_qb_user_id)
        TextView tvQbUserId;
        @BindView(R.id.iv_contact_portrait)
        SimpleDraweeView ivContactPortrait;
        @BindView(R.id.tv_contact_name)
        TextView tvContactName;
        @BindView(R.id.contact_layout)
        RelativeLayout contactLayout;
        @BindView(R.id.progress_bar_view)
        ProgressBar progressBarView;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.swipe_layout_qb_roster)
        SwipeLayout swipeLayoutQbRoster;

        /**
         * Set on each bind and read by the click handlers; it is null until the first bind.
         */
        private DBQBSubscriptionData subscriptionData;

        public ViewHolderItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.btn_confirm)
        public void onClickConfirmItem(View view) {
            if (listener != null) {
                listener.onConfirmClick(subscriptionData);
            }
            // Closes the swipe with animation whether or not a listener exists, so the buttons
            // slide away after either choice.
            swipeLayoutQbRoster.close(true);
        }

        @OnClick({R.id.btn_reject})
        public void onClickRejectItem(View view) {
            if (listener != null) {
                listener.onRejectClick(subscriptionData);
            }
            swipeLayoutQbRoster.close(true);
        }

        @SuppressLint("SetTextI18n")
        public void bindData(DBQBSubscriptionData subscriptionData) {
            this.subscriptionData = subscriptionData;
            // The text and the visibility of both views are set on every bind, because a reused
            // holder keeps the previous entry's view state.
            tvQbUserId.setText("QbUserId: " + this.subscriptionData.getQbUserId());

            // With no listener or no resolved user, the contact block becomes INVISIBLE, keeping
            // its space, and the progress bar shows; a resolved user fills in the portrait and the
            // name and hides the progress bar. For example, an entry whose user is not loaded yet
            // keeps showing the progress bar until bindData runs again after the user is loaded.
            GTUser user = (listener != null) ? listener.resolveUser(this.subscriptionData) : null;
            if (user == null) {
                contactLayout.setVisibility(View.INVISIBLE);
                progressBarView.setVisibility(View.VISIBLE);
            } else {
                contactLayout.setVisibility(View.VISIBLE);
                progressBarView.setVisibility(View.INVISIBLE);
                ivContactPortrait.setImageURI(DisplayHelper.getUserImageUri(user, false));
                tvContactName.setText(user.getDisplayName());
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            // Casts the untyped item; any other type throws ClassCastException.
            bindData(((DBQBSubscriptionData) item));
        }

        /**
         * Row taps only notify the listener and leave the swipe state unchanged.
         */
        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick(subscriptionData);
            }
        }
    }
}
