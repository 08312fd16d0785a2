/*
 * Displays reviews, one row each, in a single layout. Each row shows the reviewer's photo, name,
 * relative time and text, plus a star rating tinted with the primary color when a rating is
 * present. Rows are not clickable and the adapter takes no listener.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.business.BusinessGoogleReview;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;

public class BusinessDetailGoogleReviewAdapter extends RecyclerViewBaseAdapter<BusinessGoogleReview> {
    public BusinessDetailGoogleReviewAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemType(int position, BusinessGoogleReview businessGoogleReview) {
        // Only one view type is used, so getItemLayoutResId always receives 0.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_google_review;
    }

    class ViewHolder extends ViewHolderBase {

        @BindView(R.id.iv_photo)
        SimpleDraweeView ivPhoto;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_comments)
        TextView tvComments;

        @BindView(R.id.rating_bar)
        RatingBar ratingBar;

        private BusinessGoogleReview review;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindReview(BusinessGoogleReview review) {
            this.review = review;

            ivPhoto.setImageURI(DisplayHelper.getReviewImageUri(review, true));
            tvName.setText(review.getAuthorName());
            Long time = review.getTime();
            // A time of 0 is replaced with the current time, so such a review is shown as just
            // posted rather than relative to time zero.
            time = time == 0 ? System.currentTimeMillis() : time;
            // Visibility is set in both branches because a holder may be reused for another
            // review. A bar hidden for an unrated review must reappear for a rated one.
            if (review.getRating() == null) {
                ratingBar.setVisibility(View.GONE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                // The number of stars drawn equals the rating, so a rating of 4 shows four stars.
                ratingBar.setNumStars(review.getRating());
                // SRC_ATOP keeps the drawable's shape and paints it in the primary color, resolved
                // through the adapter's context.
                ratingBar.getProgressDrawable().setColorFilter(
                        ContextCompat.getColor(BusinessDetailGoogleReviewAdapter.this.getContextCompat(), R.color.primary),
                        PorterDuff.Mode.SRC_ATOP);
            }
            tvTime.setText(TimeFormatterUtil.formatRelativeTime(time));
            tvComments.setText(review.getText());
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object item) {
            // Items must be BusinessGoogleReview instances; any other type throws a
            // ClassCastException.
            bindReview((BusinessGoogleReview) item);
        }
    }
}
