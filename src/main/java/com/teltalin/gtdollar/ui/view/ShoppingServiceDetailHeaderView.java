/*
 * Square header for a service detail screen that shows the service's photos in an auto-scrolling
 * pager with a page indicator. Each constructor inflates the layout, binds the views and attaches
 * a photo adapter that starts with no data. updateService later passes the business and the
 * service to that adapter. unbindViews releases the bindings once and ignores any later call.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.ui.adapter.BusinessServicePhotoPagerAdapter;
import com.rd.PageIndicatorView;

public class ShoppingServiceDetailHeaderView extends LinearLayout {

    @BindView(R.id.view_pager)
    AutoScrollViewPager viewPager;
    @BindView(R.id.page_indicator_view)
    PageIndicatorView pageIndicatorView;

    /**
     * Created in initView with null data; updateService fills it.
     */
    BusinessServicePhotoPagerAdapter adapter = null;

    private Unbinder unbinder = null;

    public ShoppingServiceDetailHeaderView(Context context) {
        super(context);
        this.initView(context);
    }

    public ShoppingServiceDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ShoppingServiceDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout's own root params are dropped and the
        // MATCH_PARENT params added next are used instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_shopping_service_detail_header, null);
        this.addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding has to come after addView because the pager and indicator are looked up in the
        // inflated tree; the returned Unbinder is kept for unbindViews.
        unbinder = ButterKnife.bind(this);

        adapter = new BusinessServicePhotoPagerAdapter(context, null);
        viewPager.setAdapter(adapter);
        // Scrolling starts after a 10 000 ms delay, and setInterval then sets the same 10 s period
        // between pages.
        viewPager.startAutoScroll(10 * 1000);
        viewPager.setInterval(10 * 1000);
        viewPager.setBorderAnimation(false);

        // The indicator follows the pager's page count and current position.
        pageIndicatorView.setViewPager(viewPager);
    }

    public void unbindViews() {
        // The null check makes repeat calls harmless, since the binding throws if it is unbound
        // twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void updateService(Business business, BusinessService businessService) {
        adapter.setData(businessService, business);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is set to the measured width, so a 360 px wide header is 360 px tall whatever the
        // height spec says.
        int widthMeasure = getMeasuredWidth();
        setMeasuredDimension(widthMeasure, widthMeasure);
    }
}
