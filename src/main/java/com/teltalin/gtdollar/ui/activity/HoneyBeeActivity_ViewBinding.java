/*
 * Connects a HoneyBeeActivity to its inflated layout. The constructor finds each required view by
 * id, stores it in the activity's field, and attaches click listeners that forward to the camera,
 * search and wallet handlers. The binding keeps its own references to those three views so unbind
 * can detach their listeners after clearing the fields. unbind may run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class HoneyBeeActivity_ViewBinding implements Unbinder {
  private HoneyBeeActivity target;

  /**
   * These views are held only so unbind can remove their listeners; iv_search has no activity
   * field, so its reference here is the only way back to it.
   */
  private View viewIvCamera;

  private View viewIvSearch;

  private View viewIvWallet;

  @UiThread
  public HoneyBeeActivity_ViewBinding(final HoneyBeeActivity target, View source) {
    this.target = target;

    View view;
    target.beeHoneyCameraView = Utils.findRequiredViewAsType(source, R.id.bee_honey_camera_view, "field 'beeHoneyCameraView'", SurfaceView.class);
    target.beeHoneyAnimationLayout = Utils.findRequiredViewAsType(source, R.id.bee_honey_animation_layout, "field 'beeHoneyAnimationLayout'", RelativeLayout.class);
    target.beeHoneyRecycleView = Utils.findRequiredViewAsType(source, R.id.bee_honey_recycle_view, "field 'beeHoneyRecycleView'", GTRecycleView.class);
    target.beeHoneyProgressBar = Utils.findRequiredViewAsType(source, R.id.bee_honey_progressBar, "field 'beeHoneyProgressBar'", ProgressBar.class);
    target.rlSeekHoneyTip = Utils.findRequiredViewAsType(source, R.id.rl_seek_honey_tip, "field 'rlSeekHoneyTip'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onClickCamera'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    viewIvCamera = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so a double tap calls onClickCamera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClickSearch'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wallet, "method 'onClickWallet'");
    viewIvWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWallet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HoneyBeeActivity target = this.target;
    // Clearing this.target before the fields means a second call finds null and throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beeHoneyCameraView = null;
    target.beeHoneyAnimationLayout = null;
    target.beeHoneyRecycleView = null;
    target.beeHoneyProgressBar = null;
    target.rlSeekHoneyTip = null;
    target.ivCamera = null;

    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvWallet.setOnClickListener(null);
    viewIvWallet = null;
  }
}
