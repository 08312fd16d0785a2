/*
 * Lists a business's posts, one item_post_list row per BusinessPost. setBusinessPosts stores the
 * business shared by every row and sets the posts. Each ViewHolder's bindPost fills the title, a
 * date, the text and a photo grid, and a tap on the row opens the post in a web view titled with
 * the business name. Because onClickContainer reads the business, it must be set before a row is
 * tapped.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.view.MultiPhotoGridView;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailNewsAdapter extends RecyclerViewBaseAdapter<BusinessPost> {
    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemType(int index, BusinessPost item) {
        return 0;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_post_list;
    }

    public BusinessDetailNewsAdapter(Context context) {
        super(context);
    }

    /**
     * Shared by every row and used only for the web view's title.
     */
    private Business business;

    public void setBusinessPosts(Business business, ArrayList<BusinessPost> items) {
        this.business = business;
        setItems(items);
    }

    class ViewHolder extends ViewHolderBase {
        @BindView(R.id.tv_post_title)
        TextView tvPostTitle;
        @BindView(R.id.tv_post_sub)
        TextView tvPostSub;
        @BindView(R.id.mulity_photo_grid_view)
        MultiPhotoGridView mulityPhotoGridView;
        @BindView(R.id.tv_news_desc)
        TextView tvNewsDesc;
        @BindView(R.id.rl_container)
        RelativeLayout rlContainer;
        /**
         * Remembered from the last bind, so a tap opens the post this row currently shows.
         */
        private BusinessPost post;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object object) {
            BusinessPost post = (BusinessPost) object;
            bindPost(post);

        }

        public void bindPost(BusinessPost post) {
            this.post = post;
            // A null post returns before touching any view, so the row keeps whatever content it
            // showed before.
            if (this.post == null) {
                return;
            }
            List<PhotoModel> photoModels = new ArrayList<>();
            // Description photos take priority. The profile photo is the fallback only when there
            // are none, wrapped in a PhotoModel with the fixed value 0.6.
            if (this.post.getDescriptionPhotos() != null && this.post
                .getDescriptionPhotos().size() > 0) {
                photoModels.addAll(this.post.getDescriptionPhotos());
            } else {
                if (!TextUtils.isEmpty(this.post.getProfilePhoto())) {
                    PhotoModel photoModel = new PhotoModel(this.post.getProfilePhoto(), 0.6);
                    photoModels.add(photoModel);
                }
            }

            // The grid width comes from the full display size, not the parent view's width.
            WindowManager windowManager = (WindowManager) getContextCompat().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            // Subtracts the horizontal margin on both sides. For example, a 1080-pixel display
            // with a 16-pixel margin gives 1080 - 32 = 1048 pixels.
            int width = point.x - getContextCompat().getResources()
                .getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2;
            mulityPhotoGridView.showPhotos(width, 4, photoModels);
            // The grid is hidden when no photo was collected, including the case where there is
            // neither a description photo nor a profile photo.
            mulityPhotoGridView.setVisibility(photoModels.size() > 0 ?
                View.VISIBLE : View.GONE);

            tvPostTitle.setText(this.post.getTitle());
            // The last-modified time wins over the creation time. Null and 0 both count as
            // missing, and with neither one the subtitle is cleared so a reused row shows no old
            // date.
            if (this.post.getLastModifiedAt() != null && this.post
                .getLastModifiedAt() != 0L) {
                tvPostSub.setText(TimeFormatterUtil.formatDateTime(this.post
                    .getLastModifiedAt()));
            } else if (this.post.getCreatedAt() != null && this.post
                .getCreatedAt() != 0L) {
                tvPostSub.setText(TimeFormatterUtil.formatDateTime(this.post
                    .getCreatedAt()));
            } else {
                tvPostSub.setText("");
            }
            tvNewsDesc.setText(this.post.getContent());
        }

        /**
         * Builds the URL from the data_api_base string plus the postview path and the post's mid.
         * For example, mid 42 ends the URL with "/web/open/postview?postId=42".
         */
        @OnClick(R.id.rl_container)
        void onClickContainer(View view) {
            Navigator.openCommonWebView(getContextCompat(), business.getName(),
                getContextCompat().getString(R.string.data_api_base) + "/web/open/postview?postId=" + post.getMid(), TWebViewType.EPostWebView);
        }
    }
}
