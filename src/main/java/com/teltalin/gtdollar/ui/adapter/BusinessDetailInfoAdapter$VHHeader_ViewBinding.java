/*
 * Wires a VHHeader's view fields to the views in its row layout and later clears them. The
 * constructor looks up each view by id in the source view and casts it to the field's type. unbind
 * drops all of those references and can run only once per binding.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

public class BusinessDetailInfoAdapter$VHHeader_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder. Null means unbind has already run, which is how a repeated unbind call
   * is detected.
   */
  private BusinessDetailInfoAdapter.VHHeader target;

  @UiThread
  public BusinessDetailInfoAdapter$VHHeader_ViewBinding(BusinessDetailInfoAdapter.VHHeader target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found under source or the view has another
    // type. The quoted text names the field in that error message.
    target.tvBusinessDesc = Utils.findRequiredViewAsType(source, R.id.tv_business_desc, "field 'tvBusinessDesc'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    target.tvBusinessWebsite = Utils.findRequiredViewAsType(source, R.id.tv_business_website, "field 'tvBusinessWebsite'", TextView.class);
    target.llWebsite = Utils.findRequiredViewAsType(source, R.id.ll_website, "field 'llWebsite'", LinearLayout.class);
    target.tvBusinessContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_business_contact_number, "field 'tvBusinessContactNumber'", TextView.class);
    target.llContactNumber = Utils.findRequiredViewAsType(source, R.id.ll_contact_number, "field 'llContactNumber'", LinearLayout.class);
    target.llAddressContent = Utils.findRequiredViewAsType(source, R.id.ll_address_content, "field 'llAddressContent'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", SimpleDraweeView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.tvReviewNumber = Utils.findRequiredViewAsType(source, R.id.tv_review_number, "field 'tvReviewNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.rlGoogleReview = Utils.findRequiredViewAsType(source, R.id.rl_google_review, "field 'rlGoogleReview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local so it can be set to null first, before the holder's fields
    // are cleared one by one.
    BusinessDetailInfoAdapter.VHHeader target = this.target;
    // A second call finds target null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the holder no longer references views of a layout it is detached
    // from.
    target.tvBusinessDesc = null;
    target.llDescription = null;
    target.tvBusinessWebsite = null;
    target.llWebsite = null;
    target.tvBusinessContactNumber = null;
    target.llContactNumber = null;
    target.llAddressContent = null;
    target.llAddress = null;
    target.tvAddress = null;
    target.mapView = null;
    target.tvScore = null;
    target.ratingBar = null;
    target.tvReviewNumber = null;
    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rlGoogleReview = null;
  }
}
