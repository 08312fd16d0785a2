/*
 * Feeds a RecyclerView grid of group-chat participants plus add and delete action tiles. Each item
 * is a DataNodeBase whose TDataType getItemType maps to a view type 0–3, and createHolderForView
 * turns that number back into a holder that casts the item to its own node class in bindData. All
 * four holders inflate the same layout and hand the tapped node to one shared OnItemClickListener.
 * The two switches must stay in step, since a holder given a node of another class throws
 * ClassCastException.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class ChatGroupGridViewAdapter extends RecyclerViewBaseAdapter<ChatGroupGridViewAdapter.DataNodeBase> {
    /**
     * This must be non-null: every holder calls it on a tap without checking.
     */
    private final OnItemClickListener listener;

    /**
     * Each constant pairs one DataNode subclass with one holder class through the view-type
     * switches below.
     */
    public enum TDataType {
        EGroupMe,
        EGroupMember,
        EAddMember,
        EDeleteMember
    }

    /**
     * T is what getData returns and V is what getValue returns. Member nodes use GTUser and
     * Business, while the action tiles use Integer and Void.
     */
    public abstract static class DataNodeBase<T, V> {
        private final TDataType type;

        DataNodeBase(TDataType type) {
            this.type = type;
        }

        public abstract V getValue();

        public abstract T getData();

        public TDataType getType() {
            return type;
        }
    }

    /**
     * business may be null. The holder then labels the tile with the user's display name, so user
     * must be non-null in that case.
     */
    public static class DataNodeMe extends DataNodeBase<GTUser, Business> {
        private final GTUser user;
        private final Business business;

        public DataNodeMe(GTUser user, Business business) {
            super(TDataType.EGroupMe);
            this.user = user;
            this.business = business;
        }

        @Override
        public GTUser getData() {
            return user;
        }

        public GTUser getUser() {
            return user;
        }

        @Override
        public Business getValue() {
            return business;
        }

        public Business getBusiness() {
            return business;
        }
    }

    /**
     * This has the same shape as DataNodeMe, but it carries the EGroupMember tag, so it gets
     * ViewHolderMember.
     */
    public static class DataNodeMember extends DataNodeBase<GTUser, Business> {
        private final GTUser user;
        private final Business business;

        public DataNodeMember(GTUser user, Business business) {
            super(TDataType.EGroupMember);
            this.user = user;
            this.business = business;
        }

        public GTUser getUser() {
            return user;
        }

        @Override
        public GTUser getData() {
            return user;
        }

        public Business getBusiness() {
            return business;
        }

        @Override
        public Business getValue() {
            return business;
        }
    }

    /**
     * iconResId becomes the path of a "res" URI in ViewHolderAddMember, so it must name a local
     * drawable resource.
     */
    public static class DataNodeAddMember extends DataNodeBase<Integer, Void> {
        private final int iconResId;

        public DataNodeAddMember(int iconResId) {
            super(TDataType.EAddMember);
            this.iconResId = iconResId;
        }

        /**
         * The int field is boxed on return, so the result is never null.
         */
        public Integer getIconResId() {
            return iconResId;
        }

        @Override
        public Integer getData() {
            return getIconResId();
        }

        @Override
        public Void getValue() {
            // Action tiles carry no value, so this always returns null.
            return getNullValue();
        }

        /**
         * This always returns null.
         */
        public Void getNullValue() {
            return null;
        }
    }

    /**
     * iconResId becomes the path of a "res" URI in ViewHolderDeleteMember, so it must name a local
     * drawable resource.
     */
    public static class DataNodeDeleteMember extends DataNodeBase<Integer, Void> {
        private final int iconResId;

        public DataNodeDeleteMember(int iconResId) {
            super(TDataType.EDeleteMember);
            this.iconResId = iconResId;
        }

        public Integer getIconResId() {
            return iconResId;
        }

        @Override
        public Integer getData() {
            return getIconResId();
        }

        @Override
        public Void getValue() {
            // This is always null, just as for the add tile.
            return getNullValue();
        }

        public Void getNullValue() {
            return null;
        }
    }

    public interface OnItemClickListener {
        void onItemSelected(DataNodeBase item);
    }

    /**
     * The context goes to the base adapter. The listener receives every tile tap.
     */
    public ChatGroupGridViewAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // Every view type inflates this one layout. The holders differ only in which child views
        // they bind, and the add and delete holders leave grid_item_label unused.
        return R.layout.item_meeting_person_grid;
    }

    @Override
    protected int getItemType(int position, DataNodeBase data) {
        // For example, an EDeleteMember node gives 3, which createHolderForView turns into
        // ViewHolderDeleteMember. EGroupMe falls to the default and gets 0.
        switch (data.getType()) {
            case EGroupMember:
                return 1;
            case EAddMember:
                return 2;
            case EDeleteMember:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int viewType) {
        // Any number not listed, including 0, produces ViewHolderMe, so the default here mirrors
        // the default in getItemType.
        switch (viewType) {
            case 1:
                return new ViewHolderMember(itemView);
            case 2:
                return new ViewHolderAddMember(itemView);
            case 3:
                return new ViewHolderDeleteMember(itemView);
            default:
                return new ViewHolderMe(itemView);
        }
    }

    class ViewHolderMe extends RecyclerViewBaseAdapter.ViewHolderBase {
        /**
         * Remembers the last bound node so onItemClick can report it. It stays null until bind has
         * run.
         */
        private DataNodeBase data;
        @BindView(R.id.grid_item_image)
        SimpleDraweeView gridItemImage;
        @BindView(R.id.grid_item_label)
        TextView gridItemLabel;

        ViewHolderMe(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object item) {
            bindData((DataNodeBase) item);
        }

        public void bindData(DataNodeBase item) {
            this.data = item;
            // The cast holds only while getItemType sends EGroupMe, and nothing else, to view type
            // 0.
            DataNodeMe me = (DataNodeMe) item;
            // The image URI comes from DisplayHelper, which is given the business, the user and
            // two false flags.
            gridItemImage.setImageURI(DisplayHelper.getBusinessImageUri(me.getBusiness(), me.getUser(), false, false));
            // The business name wins only when the business is present and its name is non-empty.
            // A business named "" falls back to the user's display name.
            if (me.getBusiness() != null && !TextUtils.isEmpty(me.getBusiness().getName()))
                gridItemLabel.setText(me.getBusiness().getName());
            else
                gridItemLabel.setText(me.getUser().getDisplayName());
        }

        @OnClick(R.id.root_layout)
        public void onItemClick(View view) {
            listener.onItemSelected(data);
        }
    }

    class ViewHolderMember extends RecyclerViewBaseAdapter.ViewHolderBase {
        private DataNodeBase data;
        @BindView(R.id.grid_item_image)
        SimpleDraweeView gridItemImage;
        @BindView(R.id.grid_item_label)
        TextView gridItemLabel;

        ViewHolderMember(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object item) {
            bindData((DataNodeBase) item);
        }

        public void bindData(DataNodeBase item) {
            this.data = item;
            // View type 1 is produced only for EGroupMember, so this cast matches DataNodeMember.
            DataNodeMember member = (DataNodeMember) item;
            gridItemImage.setImageURI(DisplayHelper.getBusinessImageUri(member.getBusiness(), member.getUser(), false, false));
            // The label rule matches ViewHolderMe: the business name when present and non-empty,
            // otherwise the user's display name.
            if (member.getBusiness() != null && !TextUtils.isEmpty(member.getBusiness().getName()))
                gridItemLabel.setText(member.getBusiness().getName());
            else
                gridItemLabel.setText(member.getUser().getDisplayName());
        }

        @OnClick(R.id.root_layout)
        public void onItemClick(View view) {
            listener.onItemSelected(data);
        }
    }

    class ViewHolderAddMember extends RecyclerViewBaseAdapter.ViewHolderBase {
        private DataNodeBase data;
        @BindView(R.id.grid_item_image)
        SimpleDraweeView gridItemImage;

        ViewHolderAddMember(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object item) {
            bindData((DataNodeBase) item);
        }

        public void bindData(DataNodeBase item) {
            this.data = item;
            // Only EAddMember nodes reach view type 2, so this cast holds.
            DataNodeAddMember member = (DataNodeAddMember) item;
            // Local resource URI ("res" scheme) pointing at the node's drawable id
            gridItemImage.setImageURI(new Uri.Builder().scheme("res")
                    .path(String.valueOf(member.getIconResId()))
                    .build());
        }

        @OnClick(R.id.root_layout)
        public void onItemClick(View view) {
            listener.onItemSelected(data);
        }
    }

    class ViewHolderDeleteMember extends RecyclerViewBaseAdapter.ViewHolderBase {
        private DataNodeBase data;
        @BindView(R.id.grid_item_image)
        SimpleDraweeView gridItemImage;

        ViewHolderDeleteMember(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object item) {
            bindData((DataNodeBase) item);
        }

        public void bindData(DataNodeBase item) {
            this.data = item;
            // View type 3 comes only from EDeleteMember nodes.
            DataNodeDeleteMember member = (DataNodeDeleteMember) item;
            // Local resource URI ("res" scheme) pointing at the node's drawable id
            gridItemImage.setImageURI(new Uri.Builder().scheme("res")
                    .path(String.valueOf(member.getIconResId()))
                    .build());
        }

        @OnClick(R.id.root_layout)
        public void onItemClick(View view) {
            // The listener tells the delete tile apart from the others by the node passed in, for
            // example by its getType.
            listener.onItemSelected(data);
        }
    }
}
