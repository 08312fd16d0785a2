/*
 * Serves banner images as ViewPager pages, one image view per banner, each tapping through to the
 * optional listener with its banner. setBanners replaces the whole list. An empty list is swapped
 * for a single banner with a randomly chosen large EShopping image, so the pager is never left
 * without a page after a call. Returning POSITION_NONE makes the pager drop and rebuild every page
 * on notifyDataSetChanged, so a new list shows at once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.business.BusinessBanner;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BusinessBannerPagerAdapter extends PagerAdapter {
    private List<BusinessBanner> banners = new ArrayList<>();
    private OnBusinessBannerPagerAdapterListener listener = null;
    private Context context;

    public BusinessBannerPagerAdapter(Context context, OnBusinessBannerPagerAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private String randomImageId() {
        Random random = new Random();
        // nextInt(20) yields 0 to 19, so the id runs from "1" to "20" as a decimal string. A new
        // Random is created on every call.
        return String.valueOf(random.nextInt(20) + 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // The placeholder is shown while the banner image loads.
        hierarchy.setPlaceholderImage(R.drawable.image_background);
        imageView.setHierarchy(hierarchy);

        imageView.setImageURI(DisplayHelper.getBannerImageUri(banners.get(position), true));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per page, so the click reports whichever banner sits at
                // that index in the current list.
                if (listener != null)
                    listener.onBannerClick(banners.get(position));
            }
        });

        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        container.addView(imageView, 0);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast succeeds because SimpleDraweeView is an ImageView.
        container.removeView((ImageView) object);
    }

    public void setBanners(List<BusinessBanner> businessBanners) {
        banners.clear();
        // businessBanners must not be null, since its size is read here.
        if (businessBanners.size() == 0) {
            TGTCategoryType categoryType = TGTCategoryType.EShopping;
            BusinessBanner businessBanner = new BusinessBanner(categoryType.getLargeImageUrl(randomImageId()));
            banners.add(businessBanner);
        } else {
            banners.addAll(businessBanners);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface OnBusinessBannerPagerAdapterListener {
        void onBannerClick(BusinessBanner banner);
    }
}
