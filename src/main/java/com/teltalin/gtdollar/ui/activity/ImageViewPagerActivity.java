/*
 * Shows the photos named by the intent's "INTENT_PHOTO_URLS" list as swipeable, zoomable pages.
 * onServicesReady sets the layout, binds the pager and attaches the adapter. The adapter inflates
 * one page per URL on demand and loads that image with Glide.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.activity.base.BaseActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

public class ImageViewPagerActivity extends BaseActivity {

    //region Views

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    //endregion

    private List<String> photoUrls;

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_image_pager);
        ButterKnife.bind(this);
        // The adapter reads this list for both page count and page content.
        photoUrls = getIntent().getStringArrayListExtra("INTENT_PHOTO_URLS");

        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this);

        viewPager.setAdapter(mCustomPagerAdapter);
    }

    /**
     * Builds pages when the pager asks for them and removes them when it discards them. Each
     * page's view doubles as its key object.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        CustomPagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_image_pager, container, false);
            ImageViewTouch imageView = (ImageViewTouch) view.findViewById(R.id.iv_photo);
            // The zoom view fits the image to its width before any zoom, and Glide applies a
            // fitCenter transform to the loaded image.
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_WIDTH);
            Glide.with(ImageViewPagerActivity.this)
                    .load(photoUrls.get(position))
                    .apply(RequestOptions.fitCenterTransform())
                    .into(imageView);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity works as the check because instantiateItem returns the inflated view itself
            // as the key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This cast needs the item layout's root view to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }

}
