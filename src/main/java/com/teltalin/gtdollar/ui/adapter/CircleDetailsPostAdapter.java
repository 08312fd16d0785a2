/*
 * Lists business posts in a RecyclerView, one row per BusinessPost, and passes row taps to a
 * listener. The same listener also acts as a lookup. While a row binds, it is asked for the post's
 * Business by id. When one is found, the row header shows that business's photo and name instead
 * of the post's image and author. Each ViewHolder binds its views when created and fills them in
 * bindPost through bind.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;

public class CircleDetailsPostAdapter extends RecyclerViewBaseAdapter<BusinessPost> {

    private OnCircleDetailsPostAdapterListener listener = null;

    public CircleDetailsPostAdapter(Context context, OnCircleDetailsPostAdapterListener listener) {
        super(context);

        this.listener = listener;
    }

    /**
     * There is a single view type, so every row inflates the same layout.
     */
    @Override
    protected int getItemType(int position, BusinessPost item) {
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int resType) {
        return R.layout.item_circle_stuff_update;
    }

    public interface OnCircleDetailsPostAdapterListener {
        void onPostClick(BusinessPost post);

        /**
         * May return null. bindPost then falls back to the post's own image and author.
         */
        Business getBusiness(String businessId);
    }

    /**
     * Declared as an inner class so it can read the adapter's listener.
     */
    class ViewHolder extends ViewHolderBase {

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.iv_image)
        SimpleDraweeView ivImage;
        @BindView(R.id.businessName)
        TextView businessName;
        @BindView(R.id.postDuration)
        TextView postDuration;
        @BindView(R.id.postTitle)
        TextView postTitle;
        @BindView(R.id.postImage)
        SimpleDraweeView postImage;
        @BindView(R.id.postDescription)
        TextView postDescription;

        private BusinessPost post = null;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bindPost(BusinessPost post) {
            this.post = post;

            // The image is shown when the post has a profile photo or at least one description
            // photo. Otherwise it is hidden, so a recycled row never keeps the previous post's
            // image.
            if (!TextUtils.isEmpty(this.post.getProfilePhoto()) || this.post.getDescriptionPhotos().size() > 0) {
                postImage.setImageURI(DisplayHelper.getPostImageUri(post, true));
                postImage.setVisibility(View.VISIBLE);
            } else {
                postImage.setVisibility(View.GONE);
            }
            Business business = null;
            // With no listener the lookup is skipped, business stays null and the fallback branch
            // runs.
            if (listener != null) business = listener.getBusiness(post.getBusinessId());
            if (business != null) {
                ivImage.getHierarchy().setPlaceholderImage(business.getCategoryType().getExploreIconRes(), ScalingUtils.ScaleType.CENTER_CROP);
                ivImage.setImageURI(DisplayHelper.getBusinessImageUri(business, false, true));
                businessName.setText(business.getName());
            } else {
                // The fallback uses the post's own image as the avatar and its author as the
                // header name.
                ivImage.setImageURI(DisplayHelper.getPostImageUri(post, true));
                businessName.setText(post.getAuthor());
            }


            postTitle.setText(post.getTitle());

            // TextUtils.isEmpty treats null content the same as empty, and both hide the
            // description.
            if (!TextUtils.isEmpty(post.getContent())) {
                postDescription.setVisibility(View.VISIBLE);
                postDescription.setText(post.getContent());
            } else {
                postDescription.setVisibility(View.GONE);
            }

            // The creation time is shown as formatted by TimeFormatterUtil.
            postDuration.setText(TimeFormatterUtil.formatDateTime(post.getCreatedAt()));
        }

        @Override
        public void bind(Object item) {
            bindPost((BusinessPost) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // Reports the post last bound to this holder. Nothing happens when there is no
            // listener.
            if (listener != null) listener.onPostClick(post);
        }
    }
}
