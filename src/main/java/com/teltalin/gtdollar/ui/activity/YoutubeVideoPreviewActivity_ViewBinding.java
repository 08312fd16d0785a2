/*
 * Connects YoutubeVideoPreviewActivity to its layout. It stores the URL text, play icon and
 * thumbnail views on the activity, and sends debounced clicks on the play icon to playVideo and on
 * the save button to uploadVideo. unbind clears those fields and detaches both listeners.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class YoutubeVideoPreviewActivity_ViewBinding implements Unbinder {
  private YoutubeVideoPreviewActivity target;

  private View viewPlay;

  private View viewSave;

  @UiThread
  public YoutubeVideoPreviewActivity_ViewBinding(final YoutubeVideoPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'playVideo'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    // The play and save views are kept here because the save button has no activity field, and
    // unbind detaches the listeners after it has nulled the activity's fields.
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playVideo();
      }
    });
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'uploadVideo'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeVideoPreviewActivity target = this.target;
    // A second unbind call throws here instead of touching views that the first call already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUrl = null;
    target.ivPlay = null;
    target.ivThumbnail = null;

    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
