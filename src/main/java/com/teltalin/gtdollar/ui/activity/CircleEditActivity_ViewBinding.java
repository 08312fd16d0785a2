/*
 * Binds the edit screen's two images, two radio buttons and two text fields into the activity's
 * fields, found by id under the source view. It also attaches debounced click listeners: the
 * add-image overlay calls takePhoto, the main image calls choosePhoto and the edit button calls
 * editCircle. The edit button gets no field, only a listener. The three views with listeners are
 * kept so unbind can detach them after clearing the fields, and a second unbind throws
 * IllegalStateException.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleEditActivity_ViewBinding implements Unbinder {
  private CircleEditActivity target;

  private View viewIvCircleImage;

  private View viewIvImage;

  private View viewBtnEditCircle;

  @UiThread
  public CircleEditActivity_ViewBinding(final CircleEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_circle_image, "field 'ivCircleImage' and method 'takePhoto'");
    target.ivCircleImage = Utils.castView(view, R.id.iv_circle_image, "field 'ivCircleImage'", SimpleDraweeView.class);
    viewIvCircleImage = view;
    // The listener calls the no-argument takePhoto, which starts a POST_PROFILE photo pick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    target.cbPrivate = Utils.findRequiredViewAsType(source, R.id.cbPrivate, "field 'cbPrivate'", RadioButton.class);
    target.cbPublic = Utils.findRequiredViewAsType(source, R.id.cbPublic, "field 'cbPublic'", RadioButton.class);
    target.etCircleName = Utils.findRequiredViewAsType(source, R.id.et_circle_name, "field 'etCircleName'", EditText.class);
    target.etSummary = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'etSummary'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'choosePhoto'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePhoto();
      }
    });
    // The edit button is fetched only to attach the listener, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btn_edit_circle, "method 'editCircle'");
    viewBtnEditCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editCircle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleEditActivity target = this.target;
    // Nulling target before the clearing steps makes any repeat call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCircleImage = null;
    target.cbPrivate = null;
    target.cbPublic = null;
    target.etCircleName = null;
    target.etSummary = null;
    target.ivImage = null;

    // Detaching the listeners drops each anonymous class's hold on the activity.
    viewIvCircleImage.setOnClickListener(null);
    viewIvCircleImage = null;
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewBtnEditCircle.setOnClickListener(null);
    viewBtnEditCircle = null;
  }
}
