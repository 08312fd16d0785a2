package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

/**
 * Binds the create screen's views and its three click handlers, as declared by the annotations
 * in CircleCreateActivity. The numeric @OnClick id there is R.id.iv_circle_image (pinned in
 * res/values/public.xml). Each clickable view is kept so unbind can detach it.
 */
public class CircleCreateActivity_ViewBinding implements Unbinder {
  private CircleCreateActivity target;

  private View viewBtnTouch;

  private View viewBtnSave;

  private View viewIvCircleImage;

  @UiThread
  public CircleCreateActivity_ViewBinding(CircleCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleCreateActivity_ViewBinding(final CircleCreateActivity target, View source) {
    this.target = target;

    View view;
    target.etCircleName = Utils.findRequiredViewAsType(source, R.id.et_circle_name, "field 'etCircleName'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_circle_image, "field 'ivCircleImage' and method 'takePhoto'");
    target.ivCircleImage = Utils.castView(view, R.id.iv_circle_image, "field 'ivCircleImage'", SimpleDraweeView.class);
    viewIvCircleImage = view;
    // The debouncing listener ignores a second click arriving before the next main-thread frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_touch, "method 'choosePhoto'");
    viewBtnTouch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'createCircle'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createCircle(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCreateActivity target = this.target;
    // unbind may run only once; target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCircleName = null;
    target.etDescription = null;
    target.ivImage = null;
    target.ivCircleImage = null;

    // Listeners are cleared so these views no longer reference the activity after unbinding.
    viewIvCircleImage.setOnClickListener(null);
    viewIvCircleImage = null;
    viewBtnTouch.setOnClickListener(null);
    viewBtnTouch = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
