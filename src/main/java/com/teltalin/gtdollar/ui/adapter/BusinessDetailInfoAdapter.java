/*
 * Shows one business's detail header as a single-row list. setBusiness wraps the business in a
 * one-item list, and every row uses view type 0, the item_business_detail_head layout and a
 * VHHeader. bind receives the row's item as an Object and casts it to Business. bindBusiness then
 * fills the header, hiding each section (website, phone, description, address, map, reviews) whose
 * data is missing. For reviews it builds a nested list with its own adapter.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BusinessDetailInfoAdapter extends RecyclerViewBaseAdapter<Business> {
    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new VHHeader(view);
    }

    /**
     * There is only one view type, so every row maps to the header layout and holder below.
     */
    @Override
    protected int getItemType(int index, Business item) {
        return 0;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_business_detail_head;
    }

    public BusinessDetailInfoAdapter(Context context) {
        super(context);
    }

    /**
     * Each call hands setItems a fresh one-element list, so calling it again swaps the business
     * instead of adding a second header.
     */
    public void setBusiness(Business business) {
        ArrayList<Business> list = new ArrayList<>();
        list.add(business);
        setItems(list);
    }

    /**
     * Header row holder. Its fields are filled by ButterKnife at construction, and bindBusiness
     * sets their text and visibility from one Business.
     */
    class VHHeader extends ViewHolderBase {
        @BindView(R.id.tv_business_desc)
        TextView tvBusinessDesc;
        @BindView(R.id.ll_description)
        LinearLayout llDescription;
        @BindView(R.id.tv_business_website)
        TextView tvBusinessWebsite;
        @BindView(R.id.ll_website)
        LinearLayout llWebsite;
        @BindView(R.id.tv_business_contact_number)
        TextView tvBusinessContactNumber;
        @BindView(R.id.ll_contact_number)
        LinearLayout llContactNumber;
        @BindView(R.id.ll_address_content)
        LinearLayout llAddressContent;
        @BindView(R.id.ll_address)
        LinearLayout llAddress;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.map_view)
        SimpleDraweeView mapView;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.tv_review_number)
        TextView tvReviewNumber;
        @BindView(R.id.recycler_view)
        GTRecycleView recyclerView;
        @BindView(R.id.recycler_view_empty_view)
        EmptyView recyclerViewEmptyView;
        @BindView(R.id.rl_google_review)
        RelativeLayout rlGoogleReview;
        /**
         * Review list adapter. A new one is created every time a business with reviews is bound.
         */
        private BusinessDetailGoogleReviewAdapter googleReviewAdapter;

        VHHeader(View headerView) {
            super(headerView);
            // Must run before any bind, because bindBusiness uses the bound fields directly.
            ButterKnife.bind(this, headerView);
        }

        @Override
        @SuppressLint({"SetTextI18n", "StringFormatMatches"})
        public void bind(final Object object) {
            // The cast throws ClassCastException if the row's item is not a Business.
            bindBusiness((Business) object);
        }

        @SuppressLint({"SetTextI18n", "StringFormatMatches"})
        public void bindBusiness(final Business business) {

            // The website shows only for ELocal businesses with a non-empty website. Businesses
            // from any other source hide it even when they have a website.
            if (business.getSource() == TGTBusinessSource.ELocal && !TextUtils.isEmpty(business.getWebsite())) {
                llWebsite.setVisibility(View.VISIBLE);
                tvBusinessWebsite.setText(business.getWebsite());
            } else {
                llWebsite.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats null and "" the same, so either one hides the row.
            if (!TextUtils.isEmpty(business.getPhone())) {
                llContactNumber.setVisibility(View.VISIBLE);
                tvBusinessContactNumber.setText(business.getPhone());
            } else {
                llContactNumber.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(business.getIntroduction())) {
                llDescription.setVisibility(View.VISIBLE);
                tvBusinessDesc.setText(business.getIntroduction());
            } else {
                llDescription.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(business.getAddress())) {
                tvAddress.setText(business.getAddress());
                llAddress.setVisibility(View.VISIBLE);
            } else {
                llAddress.setVisibility(View.GONE);
            }

            // The map image needs a location. The URL format is chosen by where the device's
            // current location comes from, not by the business.
            if (business.getLocation() != null) {

                String url;
                // The EGoogle format takes four values: latitude, longitude, latitude, longitude.
                // For example, 1.5 and 103.8 give the args (1.5, 103.8, 1.5, 103.8). Locale.US
                // keeps a dot as the decimal separator, so a device locale that writes commas
                // cannot alter the URL.
                if (GTLocationController.getInstance().getLocationFrom() == GTLocationController.TCurrentLocationFrom.EGoogle) {
                    String mapUrlFormat;
                    mapUrlFormat = getContextCompat().getString(R.string.static_google_maps_big);
                    url = String.format(Locale.US, mapUrlFormat,
                        business.getLocation().getLatitude(),
                        business.getLocation().getLongitude(),
                        business.getLocation().getLatitude(),
                        business.getLocation().getLongitude());

                } else {
                    String mapUrlFormat;
                    // Takes the same four values as the other branch, with each pair swapped.
                    mapUrlFormat = getContextCompat().getString(R.string.static_amap_big);
                    // AMap expects longitude before latitude
                    url = String.format(Locale.US, mapUrlFormat, business.getLocation().getLongitude(),
                        business.getLocation().getLatitude(),
                        business.getLocation().getLongitude(),
                        business.getLocation().getLatitude());
                }

                // Fresco's SimpleDraweeView fetches and shows the image from this URL.
                mapView.setImageURI(Uri.parse(url));
                mapView.setVisibility(View.VISIBLE);
            } else {
                mapView.setVisibility(View.GONE);
            }

            {

                // Returning here ends bindBusiness, so any section added after this block would be
                // skipped for businesses without reviews.
                if (business.getGoogleReviews() == null) {
                    rlGoogleReview.setVisibility(View.GONE);
                    return;
                } else {
                    rlGoogleReview.setVisibility(View.VISIBLE);
                }

                // The pattern always shows one decimal and groups thousands. For example, 4
                // becomes "4.0" and 1234.5 becomes "1,234.5".
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
                tvScore.setText(decimalFormat.format(business.getRating()));
                // setNumStars sets how many stars the bar draws, here taken from the rating.
                ratingBar.setNumStars(business.getRating());
                // Tints the bar's progress drawable with one fixed colour. SRC_ATOP keeps the
                // stars' own shape and alpha.
                ratingBar.getProgressDrawable()
                    .setColorFilter(Color.parseColor("#FFC107"), PorterDuff.Mode.SRC_ATOP);
                // The count is the size of the review list; for example, three reviews give "3
                // Reviews". The literal is not localized, which is why SetTextI18n is suppressed.
                tvReviewNumber.setText(business.getGoogleReviews()
                    .size() + " Reviews");
                // The empty view, layout manager and a new adapter are attached on every bind that
                // has reviews, replacing whatever the list held before.
                recyclerView.setEmptyView(recyclerViewEmptyView);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContextCompat()));
                googleReviewAdapter = new BusinessDetailGoogleReviewAdapter(getContextCompat());
                recyclerView.setAdapter(googleReviewAdapter);
                // Items are passed only after the adapter is attached to the list.
                googleReviewAdapter.setItems(business.getGoogleReviews());
            }
        }

    }

}
