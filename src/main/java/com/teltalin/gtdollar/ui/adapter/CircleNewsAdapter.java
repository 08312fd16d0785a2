/*
 * Fills a RecyclerView list of News items. Each row shows the business, service or post attached
 * to a news item, with its photos, relative time, reward tip, insight counters and a nested list
 * of comments. The adapter has one layout and one view type. Each holder binds a row through
 * bindNews, which chooses a type-specific binder from the news type and casts the attachment to
 * match. The four tinted counter icons are built once in the adapter constructor and shared by
 * every holder. Most taps go to the optional OnCircleNewsAdapterListener, while the view-counter
 * tap and most long presses open screens through Navigator directly.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessInsight;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.model.news.TNewsType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.BusinessInsightDetailActivity;
import com.teltalin.gtdollar.ui.fragment.CircleFragment;
import com.teltalin.gtdollar.ui.view.CircleNewsTitleView;
import com.teltalin.gtdollar.ui.view.MultiPhotoGridView;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.DensityUtil;
import com.teltalin.util.util.ResourceUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the circle news list. Each item shows a business, service or post
 * together with its insight counters and comments.
 */
public class CircleNewsAdapter extends RecyclerViewBaseAdapter<News> {
    /**
     * These four drawables are tinted once with the same color and shared by the counter views of
     * every holder. Holders only attach them and never change them.
     */
    private final Drawable likeIcon;
    private final Drawable followIcon;
    private final Drawable addToCircleIcon;
    private final Drawable commentIcon;

    private OnCircleNewsAdapterListener listener = null;

    /**
     * The listener may be null. Every click handler checks for that before calling it.
     */
    public CircleNewsAdapter(Context context, OnCircleNewsAdapterListener listener) {
        super(context);
        this.listener = listener;
        likeIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_liked, R.color.icon_tint);
        followIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_followed, R.color.icon_tint);
        addToCircleIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_addedtocircle, R.color.icon_tint);
        commentIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_comments, R.color.icon_tint);
    }

    /**
     * Gives the grid the pixel width left for photos, along with the value 3 and the photo list.
     * The width comes from the whole display, not the RecyclerView's measured width, so the result
     * assumes the list spans the screen.
     */
    private void bindPhotoGrid(MultiPhotoGridView gridView, List<PhotoModel> photos) {
        final Display display = ((WindowManager) getContextCompat().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        // Screen width minus the item's horizontal margins and the 40dp side columns
        int maximumWidth = windowSize.x -
                getContextCompat().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2 -
                DensityUtil.dpToPx(getContextCompat(), 40.0f) * 2 -
                getContextCompat().getResources().getDimensionPixelOffset(R.dimen.margin_normal) * 2;
        // Example with assumed values: on a 1080px-wide screen at density 3, with both dimension
        // resources at 48px, the width is 1080 - 96 - 240 - 96 = 648px.
        gridView.showPhotos(maximumWidth, 3, photos);
    }

    @Override
    protected int getItemType(int position, News news) {
        // Every position reports view type 0, so every row is built from the same layout and
        // holder class.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_circle_news;
    }

    /**
     * Callbacks for row actions, each given the row's News. The adapter accepts a null listener,
     * and the holder checks for null before every call.
     */
    public interface OnCircleNewsAdapterListener {
        void onItemClick(News news);

        void onCommentDelete(News news, CircleNewsComments comment);

        void onProfileClick(News news);

        void onShareClick(News news);

        void onLikeClick(News news);

        void onGroupClick(News news);

        void onCommentClick(News news);
    }

    /**
     * Holds one row's views and the News it currently shows. It also acts as the listener of its
     * nested comment adapter, so a delete made in that inner list reaches the outer listener.
     */
    class ViewHolder extends ViewHolderBase implements CircleNewsItemCommentAdapter.OnCircleNewsItemCommentAdapterListener {
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;
        @BindView(R.id.iv_image)
        SimpleDraweeView ivImage;
        @BindView(R.id.circle_news_title_view)
        CircleNewsTitleView circleNewsTitleView;
        @BindView(R.id.tv_share_get_gtd_tip)
        TextView tvShareGetGtdTip;
        @BindView(R.id.postDuration)
        TextView postDuration;
        @BindView(R.id.postTitle)
        TextView postTitle;
        @BindView(R.id.iv_share)
        ImageView ivShare;
        @BindView(R.id.tv_share_number)
        TextView tvShareNumber;
        @BindView(R.id.ll_share)
        LinearLayout llShare;
        @BindView(R.id.mulity_photo_grid_view)
        MultiPhotoGridView mulityPhotoGridView;
        @BindView(R.id.ll_insight)
        LinearLayout llInsight;
        @BindView(R.id.tv_business_like)
        TextView tvBusinessLike;
        @BindView(R.id.tv_business_group)
        TextView tvBusinessGroup;
        @BindView(R.id.tv_business_view)
        TextView tvBusinessView;
        @BindView(R.id.tv_business_comment)
        TextView tvBusinessComment;
        @BindView(R.id.recycler_view_comment)
        GTRecycleView recyclerViewComment;
        @BindView(R.id.ll_news_comment)
        LinearLayout llNewsComment;
        @BindView(R.id.ll_news_comment_icon)
        LinearLayout llNewsCommentIcon;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        /**
         * Replaced on every bindNews. All click handlers read this field, so they act on the item
         * most recently bound to this recycled row.
         */
        private News news;
        /**
         * A new comment adapter replaces this on every bind. The old adapter is not reused.
         */
        private CircleNewsItemCommentAdapter commentAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views must be bound before the icon setup below, which touches the counter
            // fields.
            ButterKnife.bind(this, itemView);

            // The icons sit to the left of the text. The group counter gets the add-to-circle
            // icon, and the view counter gets the follow icon.
            tvBusinessLike.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);
            tvBusinessGroup.setCompoundDrawablesWithIntrinsicBounds(addToCircleIcon, null, null, null);
            tvBusinessView.setCompoundDrawablesWithIntrinsicBounds(followIcon, null, null, null);
            tvBusinessComment.setCompoundDrawablesWithIntrinsicBounds(commentIcon, null, null, null);

            // This padding is 5 raw pixels, not dp, so the gap looks smaller on denser screens.
            tvBusinessLike.setCompoundDrawablePadding(5);
            tvBusinessGroup.setCompoundDrawablePadding(5);
            tvBusinessView.setCompoundDrawablePadding(5);
            tvBusinessComment.setCompoundDrawablePadding(5);
        }

        /**
         * Fills a row whose attachment is a Business. bindNews passes this.news as the first
         * argument, so news and this.news are the same object here.
         */
        private void bindBusiness(News news, Business business) {
            loadImage(this.news);

            List<PhotoModel> photoModels = new ArrayList<>();
            if (!TextUtils.isEmpty(business.getProfilePhoto())) {
                // A business shows only its profile photo, so the grid gets either zero or one
                // entry.
                PhotoModel photo = new PhotoModel(business.getProfilePhoto(), 0.55);
                photoModels.add(photo);
            }
            bindPhotoGrid(mulityPhotoGridView, photoModels);

            if (photoModels.size() > 0) {
                mulityPhotoGridView.setVisibility(View.VISIBLE);
            } else {
                mulityPhotoGridView.setVisibility(View.GONE);
            }

            postTitle.setText(business.getName());
            long duration;
            // For a shared item, the time comes from the sharer's last update; otherwise it is the
            // business creation time. A zero timestamp on either path is replaced by the current
            // time before formatting.
            if (this.news.getSharedBy() != null) {
                duration = news.getSharedBy().getLastUpdated();
                if (duration == 0) {
                    duration = System.currentTimeMillis();
                }
            } else {
                duration = business.getCreatedAt();
                if (duration == 0) {
                    duration = System.currentTimeMillis();
                }
            }
            postDuration.setText(TimeFormatterUtil.formatRelativeTime(duration));
            // The pattern groups thousands and always shows two decimals. For example, a reward of
            // 1234.5 becomes "GTD 1,234.50", using default-locale separators. With no reward
            // amount, the tip is hidden.
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            if (this.news.getRedPacketAmount() != null) {
                tvShareGetGtdTip.setVisibility(View.VISIBLE);
                String tipString = "GTD " + decimalFormat.format(this.news.getRedPacketAmount());
                // The resource's "%%" marker is turned into "%s", so String.format can insert the
                // tip text at that spot.
                tvShareGetGtdTip.setText(String.format(getContextCompat().getString(R.string.me_my_news_get_gtd_tip)
                        .replace("%%", "%s"), tipString));
            } else {
                tvShareGetGtdTip.setVisibility(View.GONE);
            }

            // The comment counter shows only for active news.
            if (this.news.getActive()) {
                tvBusinessComment.setVisibility(View.VISIBLE);
            } else {
                tvBusinessComment.setVisibility(View.GONE);
            }

            // Without insight, only the like and group counters are hidden. The view and comment
            // counters keep whatever visibility and text they already had.
            BusinessInsight insight = business.getInsight();
            if (insight != null) {
                tvBusinessGroup.setVisibility(View.VISIBLE);
                tvBusinessLike.setVisibility(View.VISIBLE);
                tvBusinessGroup.setText(Utils.formatThousands(insight.getGroupCount()));
                tvBusinessLike.setText(Utils.formatThousands(insight.getLikeCount()));
                tvBusinessView.setText(Utils.formatThousands(insight.getViewCount()));
                // getCount() is unboxed here, so an item with insight must carry a non-null count.
                tvBusinessComment.setText(Utils.formatThousands(this.news.getCount().intValue()));
            } else {
                tvBusinessGroup.setVisibility(View.GONE);
                tvBusinessLike.setVisibility(View.GONE);
            }

            // The share count shows only when it is non-zero.
            if (business.getNoOfShared() != 0) {
                tvShareNumber.setVisibility(View.VISIBLE);
                tvShareNumber.setText(String.valueOf(business.getNoOfShared()));
            } else {
                tvShareNumber.setVisibility(View.GONE);
            }
        }


        /**
         * Same steps as bindBusiness, with two differences. A post shows all its description
         * photos and falls back to its profile photo only when it has none, and the insight row is
         * hidden when the post has no business id.
         */
        @SuppressLint("SetTextI18n")
        private void bindBusinessPost(News news, BusinessPost post) {
            loadImage(this.news);

            List<PhotoModel> photoModels = new ArrayList<>();
            if (post.getDescriptionPhotos() != null && post.getDescriptionPhotos().size() > 0) {
                photoModels.addAll(post.getDescriptionPhotos());
            } else if (!TextUtils.isEmpty(post.getProfilePhoto())) {
                PhotoModel photo = new PhotoModel(post.getProfilePhoto(), 0.6);
                photoModels.add(photo);
            }
            bindPhotoGrid(mulityPhotoGridView, photoModels);

            if (photoModels.size() > 0) {
                mulityPhotoGridView.setVisibility(View.VISIBLE);
            } else {
                mulityPhotoGridView.setVisibility(View.GONE);
            }

            postTitle.setText(post.getTitle());
            long duration;
            if (this.news.getSharedBy() != null) {
                duration = news.getSharedBy().getLastUpdated();
                if (duration == 0) {
                    duration = System.currentTimeMillis();
                }
            } else {
                // An unshared post is timed by its last modification, not by a creation time.
                duration = post.getLastModifiedAt();
                if (duration == 0) {
                    duration = System.currentTimeMillis();
                }
            }
            postDuration.setText(TimeFormatterUtil.formatRelativeTime(duration));
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            if (this.news.getRedPacketAmount() != null) {
                tvShareGetGtdTip.setVisibility(View.VISIBLE);
                String tipString = "GTD " + decimalFormat.format(this.news.getRedPacketAmount());
                tvShareGetGtdTip.setText(String.format(getContextCompat().getString(R.string.me_my_news_get_gtd_tip)
                        .replace("%%", "%s"), tipString));
            } else {
                tvShareGetGtdTip.setVisibility(View.GONE);
            }

            // bindNews sets this row back to visible before every bind, so hiding it here does not
            // carry over to the next item that reuses this holder.
            if (post.getBusinessId() == null) {
                llInsight.setVisibility(View.GONE);
            } else {
                llInsight.setVisibility(View.VISIBLE);
            }

            if (this.news.getActive()) {
                tvBusinessComment.setVisibility(View.VISIBLE);
            } else {
                tvBusinessComment.setVisibility(View.GONE);
            }

            BusinessInsight insight = post.getInsight();
            if (insight != null) {
                tvBusinessGroup.setVisibility(View.VISIBLE);
                tvBusinessLike.setVisibility(View.VISIBLE);
                tvBusinessGroup.setText(Utils.formatThousands(insight.getGroupCount()));
                tvBusinessLike.setText(Utils.formatThousands(insight.getLikeCount()));
                tvBusinessView.setText(Utils.formatThousands(insight.getViewCount()));
                tvBusinessComment.setText(Utils.formatThousands(this.news.getCount().intValue()));
            } else {
                tvBusinessGroup.setVisibility(View.GONE);
                tvBusinessLike.setVisibility(View.GONE);
            }

            if (post.getNoOfShared() != 0) {
                tvShareNumber.setVisibility(View.VISIBLE);
                tvShareNumber.setText(String.valueOf(post.getNoOfShared()));
            } else {
                tvShareNumber.setVisibility(View.GONE);
            }
        }

        /**
         * Same steps as bindBusiness, using the service's profile photo, name and creation time.
         */
        private void bindBusinessService(News news, BusinessService service) {
            loadImage(this.news);

            List<PhotoModel> photoModels = new ArrayList<>();
            if (!TextUtils.isEmpty(service.getProfilePhoto())) {
                PhotoModel photo = new PhotoModel(service.getProfilePhoto(), 0.6);
                photoModels.add(photo);
            }
            bindPhotoGrid(mulityPhotoGridView, photoModels);

            if (photoModels.size() > 0) {
                mulityPhotoGridView.setVisibility(View.VISIBLE);
            } else {
                mulityPhotoGridView.setVisibility(View.GONE);
            }

            postTitle.setText(service.getName());
            long duration;
            if (this.news.getSharedBy() != null) {
                duration = news.getSharedBy().getLastUpdated();
                if (duration == 0) {
                    duration = System.currentTimeMillis();
                }
            } else {
                duration = service.getCreatedAt();
                if (duration == 0) {
                    duration = System.currentTimeMillis();
                }
            }
            postDuration.setText(TimeFormatterUtil.formatRelativeTime(duration));
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            if (this.news.getRedPacketAmount() != null) {
                tvShareGetGtdTip.setVisibility(View.VISIBLE);
                String tipString = "GTD " + decimalFormat.format(this.news.getRedPacketAmount());
                tvShareGetGtdTip.setText(String.format(getContextCompat().getString(R.string.me_my_news_get_gtd_tip)
                        .replace("%%", "%s"), tipString));
            } else {
                tvShareGetGtdTip.setVisibility(View.GONE);
            }

            if (this.news.getActive()) {
                tvBusinessComment.setVisibility(View.VISIBLE);
            } else {
                tvBusinessComment.setVisibility(View.GONE);
            }

            BusinessInsight insight = service.getInsight();
            if (insight != null) {
                tvBusinessGroup.setVisibility(View.VISIBLE);
                tvBusinessLike.setVisibility(View.VISIBLE);
                tvBusinessGroup.setText(Utils.formatThousands(insight.getGroupCount()));
                tvBusinessLike.setText(Utils.formatThousands(insight.getLikeCount()));
                tvBusinessView.setText(Utils.formatThousands(insight.getViewCount()));
                tvBusinessComment.setText(Utils.formatThousands(this.news.getCount().intValue()));
            } else {
                tvBusinessGroup.setVisibility(View.GONE);
                tvBusinessLike.setVisibility(View.GONE);
            }

            if (service.getNoOfShared() != 0) {
                tvShareNumber.setVisibility(View.VISIBLE);
                tvShareNumber.setText(String.valueOf(service.getNoOfShared()));
            } else {
                tvShareNumber.setVisibility(View.GONE);
            }
        }

        // Shows the sharer's or publisher's photo, falling back to the default business image
        private void loadImage(News news) {
            // The sharer takes priority over the creator. A sharer with no photo gets the default
            // image even when the creator has a photo.
            if (news.getSharedBy() != null) {
                if (TextUtils.isEmpty(news.getSharedBy().getProfilePhoto())) {
                    // A res: URI whose path is the numeric resource id lets the drawee view load a
                    // bundled drawable through the same call it uses for remote photos.
                    ivImage.setImageURI(new Uri.Builder()
                            .scheme("res")
                            .path(String.valueOf(R.drawable.ic_business_adult))
                            .build());
                } else {
                    ivImage.setImageURI(Uri.parse(news.getSharedBy().getProfilePhoto()));
                }
            } else if (news.getCreatedBy() != null) {
                if (TextUtils.isEmpty(news.getCreatedBy().getProfilePhoto())) {
                    ivImage.setImageURI(new Uri.Builder()
                            .scheme("res")
                            .path(String.valueOf(R.drawable.ic_business_adult))
                            .build());
                } else {
                    ivImage.setImageURI(Uri.parse(news.getCreatedBy().getProfilePhoto()));
                }
            } else {
                ivImage.setImageURI(new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.ic_business_adult))
                        .build());
            }
        }

        /**
         * Binds a row. It stores the news, resets the insight row, runs the binder for the news
         * type, then fills the title view and rebuilds the comment list. The attachment must match
         * the news type, or the cast throws ClassCastException. A type not listed in the switch
         * skips the type binder, and those views keep what the previous item set.
         */
        public void bindNews(News news) {
            this.news = news;
            // Reset first because bindBusinessPost can hide this row and holders are recycled
            // between items.
            llInsight.setVisibility(View.VISIBLE);

            switch (this.news.getNewsType()) {
                case EBusiness:
                    Business business = (Business) this.news.getAttachment();
                    bindBusiness(this.news, business);
                    break;
                case EService:
                    BusinessService service = (BusinessService) this.news.getAttachment();
                    bindBusinessService(this.news, service);
                    break;
                case EPost:
                    BusinessPost post = (BusinessPost) this.news.getAttachment();
                    bindBusinessPost(this.news, post);
                    break;
            }

            circleNewsTitleView.setContent(this.news);

            // A fresh layout manager and comment adapter are set on every bind, so no comment
            // state survives recycling.
            recyclerViewComment.setLayoutManager(new LinearLayoutManager(getContextCompat()));

            // This holder is passed as the comment adapter's listener. That adapter's deletes come
            // back through onCommentDelete below.
            commentAdapter = new CircleNewsItemCommentAdapter(getContextCompat(), this.news, this);
            recyclerViewComment.setAdapter(commentAdapter);

            // With no comments, the section hides and the icon background is cleared, because a
            // recycled row may have had them set. Otherwise the comments go to the new adapter.
            if (news.getComments() != null && news.getComments().size() > 0) {
                llNewsComment.setVisibility(View.VISIBLE);
                llNewsCommentIcon.setBackground(ContextCompat.getDrawable(getContextCompat(), R.drawable.ic_comments_bg));
                commentAdapter.setItems(news.getComments());
            } else {
                llNewsComment.setVisibility(View.GONE);
                llNewsCommentIcon.setBackground(null);
            }
        }

        /**
         * Forwards a delete made in the nested comment list to the adapter's listener.
         */
        @Override
        public void onCommentDelete(News news, CircleNewsComments comment) {
            if (listener != null) {
                listener.onCommentDelete(news, comment);
            }
        }

        /**
         * The base adapter calls this to bind a row. The cast assumes every item in the list is a
         * News.
         */
        @Override
        public void bind(Object data) {
            bindNews((News) data);
        }

        /**
         * This handler and the click handlers below pass this.news, the item from the most recent
         * bind, and do nothing when the listener is null.
         */
        @OnClick(R.id.root_layout)
        public void onClickItem() {
            if (listener != null) {
                listener.onItemClick(news);
            }
        }

        @OnClick(R.id.iv_image)
        void onClickProfile() {
            if (listener != null) {
                listener.onProfileClick(news);
            }
        }

        @OnClick(R.id.ll_share)
        void onClickShare() {
            if (listener != null) {
                listener.onShareClick(news);
            }
        }

        @OnClick({R.id.tv_business_like, R.id.tv_business_group, R.id.tv_business_view, R.id.tv_business_comment})
        public void onClick(View view) {
            // The business id is worked out before the switch for all four views, but only the
            // view-counter case uses it. Any type other than business or service is cast as a
            // post.
            TNewsType type = news.getNewsType();
            String businessId;
            if (type == TNewsType.EBusiness) {
                businessId = ((Business) news.getAttachment()).getMid();
            } else if (type == TNewsType.EService) {
                businessId = ((BusinessService) news.getAttachment()).getBusinessId();
            } else {
                businessId = ((BusinessPost) news.getAttachment()).getBusinessId();
            }

            switch (view.getId()) {
                case R.id.tv_business_like:
                    if (listener != null) {
                        listener.onLikeClick(news);
                    }
                    break;
                case R.id.tv_business_group:
                    if (listener != null) {
                        listener.onGroupClick(news);
                    }
                    break;
                case R.id.tv_business_view:
                    // Tapping the view counter opens the circle list in add-business mode for this
                    // business, without going through the listener. Nothing happens when the id is
                    // null or empty.
                    if (!TextUtils.isEmpty(businessId)) {
                        Navigator.openCircleList(getContextCompat(), getContextCompat().getString(R.string.me_my_circle_title),
                                CircleFragment.TCurrentOperationType.EOperationAddBusiness, businessId);
                    }
                    break;
                case R.id.tv_business_comment:
                    if (listener != null) {
                        listener.onCommentClick(news);
                    }
                    break;
            }
        }

        /**
         * A long press opens insight details for the like and group counters, the circle list for
         * the view counter, and the comment callback for the comment counter. Every path returns
         * true, so Android treats the long press as consumed and no click follows it.
         */
        @OnLongClick({R.id.tv_business_like, R.id.tv_business_group, R.id.tv_business_view, R.id.tv_business_comment})
        public boolean onLongClick(View view) {
            String mid;
            BusinessInsight insight;
            // Here the fallback branch casts to Business, while onClick falls back to a post. An
            // EBusiness item resolves the same way in both methods.
            switch (news.getNewsType()) {
                case EService:
                    mid = ((BusinessService) news.getAttachment()).getBusinessId();
                    insight = ((BusinessService) news.getAttachment()).getInsight();
                    break;
                case EPost:
                    mid = ((BusinessPost) news.getAttachment()).getBusinessId();
                    insight = ((BusinessPost) news.getAttachment()).getInsight();
                    break;
                default:
                    mid = ((Business) news.getAttachment()).getMid();
                    insight = ((Business) news.getAttachment()).getInsight();
                    break;
            }

            switch (view.getId()) {
                case R.id.tv_business_like:
                    // The group counter opens the insight detail with EFollow, not with a type
                    // named for groups.
                    Navigator.openBusinessInsightDetail(getContextCompat(),
                            mid,
                            insight,
                            BusinessInsightDetailActivity.TType.ELike);
                    return true;
                case R.id.tv_business_group:
                    Navigator.openBusinessInsightDetail(getContextCompat(),
                            mid,
                            insight,
                            BusinessInsightDetailActivity.TType.EFollow);
                    return true;
                case R.id.tv_business_view:
                    if (!TextUtils.isEmpty(mid)) {
                        Navigator.openCircleList(getContextCompat(), getContextCompat().getString(R.string.me_my_circle_title),
                                CircleFragment.TCurrentOperationType.EOperationAddBusiness, mid);
                    }
                    return true;
                case R.id.tv_business_comment:
                    if (listener != null) {
                        listener.onCommentClick(news);
                    }
                    return true;
            }

            // Reached only for an id outside the four bound views. The long press is still
            // reported as consumed.
            return true;
        }
    }
}
