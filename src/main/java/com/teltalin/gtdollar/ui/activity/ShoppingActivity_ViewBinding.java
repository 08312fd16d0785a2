/*
 * Connects ShoppingActivity's bound view fields and its onClickRecommend handler to the views
 * under a given source view, then undoes that on unbind. The constructor looks up each view by id
 * and assigns it to the target's field; the two section headers also get click listeners that call
 * onClickRecommend. unbind may run only once and clears every field and both listeners.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.ExpandableHeightGridView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.rd.PageIndicatorView;

public class ShoppingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the bindings as already released.
   */
  private ShoppingActivity target;

  /**
   * The header views are kept so that unbind can detach their click listeners.
   */
  private View rlBestSellerView;
  private View rlNearbyDealView;

  @UiThread
  public ShoppingActivity_ViewBinding( final ShoppingActivity target, View source ) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the view is missing or of the
    // wrong type, so the layout must contain every id bound here.
    target.viewPager = Utils.findRequiredViewAsType( source, R.id.view_pager, "field 'viewPager'", AutoScrollViewPager.class );
    target.pageIndicatorView = Utils.findRequiredViewAsType( source, R.id.page_indicator_view, "field 'pageIndicatorView'", PageIndicatorView.class );
    target.rlBanner = Utils.findRequiredViewAsType( source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class );
    target.subTypeRecyclerView = Utils.findRequiredViewAsType( source, R.id.sub_type_recycler_view, "field 'subTypeRecyclerView'", GTRecycleView.class );
    target.ivChevronRight = Utils.findRequiredViewAsType( source, R.id.iv_chevron_right, "field 'ivChevronRight'", ImageView.class );
    View view;
    view = Utils.findRequiredView( source, R.id.rl_best_seller, "field 'rlBestSeller' and method 'onClickRecommend'" );
    target.rlBestSeller = Utils.castView( view, R.id.rl_best_seller, "field 'rlBestSeller'", RelativeLayout.class );
    rlBestSellerView = view;
    // DebouncingOnClickListener drops rapid repeated taps before they reach onClickRecommend.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View clicked ) {
        target.onClickRecommend( clicked );
      }
    });
    target.gridView = Utils.findRequiredViewAsType( source, R.id.grid_view, "field 'gridView'", ExpandableHeightGridView.class );
    target.ivChevronRight1 = Utils.findRequiredViewAsType( source, R.id.iv_chevron_right1, "field 'ivChevronRight1'", ImageView.class );
    view = Utils.findRequiredView( source, R.id.rl_nearby_deal, "field 'rlNearbyDeal' and method 'onClickRecommend'" );
    target.rlNearbyDeal = Utils.castView( view, R.id.rl_nearby_deal, "field 'rlNearbyDeal'", RelativeLayout.class );
    rlNearbyDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View clicked ) {
        target.onClickRecommend( clicked );
      }
    });
    target.gridViewNearDeal = Utils.findRequiredViewAsType( source, R.id.grid_view_near_deal, "field 'gridViewNearDeal'", ExpandableHeightGridView.class );
    target.scrollView = Utils.findRequiredViewAsType( source, R.id.scroll_view, "field 'scrollView'", ScrollView.class );
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingActivity target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.viewPager = null;
    target.pageIndicatorView = null;
    target.rlBanner = null;
    target.subTypeRecyclerView = null;
    target.ivChevronRight = null;
    target.rlBestSeller = null;
    target.gridView = null;
    target.ivChevronRight1 = null;
    target.rlNearbyDeal = null;
    target.gridViewNearDeal = null;
    target.scrollView = null;

    // Removing the listeners keeps the header views from holding a reference back to the activity
    // after unbinding.
    rlBestSellerView.setOnClickListener( null );
    rlBestSellerView = null;
    rlNearbyDealView.setOnClickListener( null );
    rlNearbyDealView = null;
  }
}
