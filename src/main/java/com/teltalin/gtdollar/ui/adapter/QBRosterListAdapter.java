/*
 * Backs a swipeable RecyclerView list of roster entries; each row shows the entry's user id, type,
 * status and presence, plus the contact that the listener resolves. The adapter supplies the
 * single row layout and creates one ViewHolderItem per inflated row. The holder binds its views
 * through ButterKnife and keeps the last bound entry. Taps on the row or on its swipe buttons hand
 * that entry to the listener, and the buttons then close the swipe. With a null listener, rows
 * show a progress bar in place of the contact, and button taps only close the swipe.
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
import com.teltalin.gtdollar.core.db.user.DBQBRosterData;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.quickblox.QBRosterManager;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewSwipeBaseAdapter;

import org.jivesoftware.smack.packet.RosterPacket;

public class QBRosterListAdapter extends RecyclerViewSwipeBaseAdapter<DBQBRosterData> {
    /**
     * Callbacks the host supplies; each click callback receives the entry bound to the row at the
     * moment of the tap. resolveUser may return null while the user is unknown, and the row then
     * shows a progress bar.
     */
    public interface OnQBRosterListAdapterListener {
        void onItemClick(DBQBRosterData item);

        void onAudioCallClick(DBQBRosterData item);

        void onVideoCallClick(DBQBRosterData item);

        void onRemoveClick(DBQBRosterData item);

        void onSubscriptionClick(DBQBRosterData item);

        GTUser resolveUser(DBQBRosterData item);
    }

    private final OnQBRosterListAdapterListener listener;

    public QBRosterListAdapter(Context context, OnQBRosterListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * Every row uses the same layout, so the type argument is ignored, which is consistent with
     * getItemType always returning 0.
     */
    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_qb_roster_list;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolderItem(view);
    }

    /**
     * Returns the same id for every position; it names the SwipeLayout inside the row layout,
     * which the holder binds as swipeLayoutQbRoster.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout_qb_roster;
    }

    @Override
    public int getItemType(int index, DBQBRosterData item) {
        return 0;
    }

    public class ViewHolderItem extends ViewHolderBase {
        @BindView(R.id.btn_subscription)
        Button btnSubscription;
        @BindView(R.id.btn_remove)
        Button btnRemove;
        @BindView(R.id.btn_audio)
        Button btnAudio;
        @BindView(R.id.btn_video)
        Button btnVideo;
        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;
        @BindView(R.id.tv_qb_user_id)
        TextView tvQbUserId;
        @BindView(R.id.tv_qb_roster_item_type)
        TextView tvQbRosterItemType;
        @BindView(R.id.tv_qb_roster_item_status)
        TextView tvQbRosterItemStatus;
        @BindView(R.id.iv_contact_portrait)
        SimpleDraweeView ivContactPortrait;
        @BindView(R.id.tv_contact_name)
        TextView tvContactName;
        @BindView(R.id.contact_layout)
        RelativeLayout contactLayout;
        @BindView(R.id.progress_bar_view)
        ProgressBar progressBarView;
        @BindView(R.id.qb_presence_status)
        TextView qbPresenceStatus;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.swipe_layout_qb_roster)
        SwipeLayout swipeLayoutQbRoster;

        /**
         * The entry last passed to bindData; the click handlers read it, so it changes whenever
         * the holder is reused for another position.
         */
        private DBQBRosterData rosterData;

        public ViewHolderItem(View view) {
            super(view);
            // Binds this holder's annotated fields and click methods against the row view; the
            // layout must contain every listed id, or binding throws.
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.btn_subscription)
        public void onClickSubscriptionItem(View view) {
            if (listener != null) {
                listener.onSubscriptionClick(rosterData);
            }
            // Closes with animation after notifying, and does so even without a listener, so the
            // row always slides back after a button tap.
            swipeLayoutQbRoster.close(true);
        }

        @OnClick({R.id.btn_remove})
        public void onClickRemoveItem(View view) {
            if (listener != null) {
                listener.onRemoveClick(rosterData);
            }
            swipeLayoutQbRoster.close(true);
        }

        @OnClick({R.id.btn_audio})
        public void onClickAudioCall(View view) {
            if (listener != null) {
                listener.onAudioCallClick(rosterData);
            }
            swipeLayoutQbRoster.close(true);
        }

        @OnClick({R.id.btn_video})
        public void onClickVideoCall(View view) {
            if (listener != null) {
                listener.onVideoCallClick(rosterData);
            }
            swipeLayoutQbRoster.close(true);
        }

        @SuppressLint("SetTextI18n")
        public void bindData(DBQBRosterData rosterData) {
            this.rosterData = rosterData;
            // An entry of Smack type both already has a two-way subscription, so the subscription
            // button is hidden; any other type, for example to, from or none, shows it. Visibility
            // is set in both branches because a reused holder keeps the previous row's state.
            if (this.rosterData.getRosterItemType() == RosterPacket.ItemType.both) {
                btnSubscription.setVisibility(View.GONE);
            } else {
                btnSubscription.setVisibility(View.VISIBLE);
            }
            tvQbUserId.setText("QbUserId: " + this.rosterData.getQbUserId());
            tvQbRosterItemType.setText("QbRosterItemType: " + this.rosterData.getRosterItemType().toString());
            tvQbRosterItemStatus.setText("QbRosterItemStatus: " + this.rosterData.getQbRosterItemStatus());

            // With no listener or no resolved user, the contact block becomes INVISIBLE, which
            // keeps its space in the layout, and the progress bar shows instead. Only a later
            // bindData call with a resolvable user swaps them back and fills in the portrait and
            // the name.
            GTUser user = (listener != null) ? listener.resolveUser(this.rosterData) : null;
            if (user == null) {
                contactLayout.setVisibility(View.INVISIBLE);
                progressBarView.setVisibility(View.VISIBLE);
            } else {
                contactLayout.setVisibility(View.VISIBLE);
                progressBarView.setVisibility(View.INVISIBLE);
                ivContactPortrait.setImageURI(DisplayHelper.getUserImageUri(user, false));
                tvContactName.setText(user.getDisplayName());
            }
            // Presence is read from the roster manager singleton by the numeric user id at bind
            // time, so it stays as shown until the row is bound again.
            qbPresenceStatus.setText("QB Presence: " + QBRosterManager.getInstance().getPresence(this.rosterData.getQbUserId().intValue()));
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            // Items arrive untyped; anything other than a DBQBRosterData makes this cast throw
            // ClassCastException.
            bindData(((DBQBRosterData) item));
        }

        /**
         * Row taps only notify the listener; unlike the button handlers, this leaves the swipe
         * layout as it is.
         */
        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick(rosterData);
            }
        }
    }
}
