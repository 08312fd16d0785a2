/*
 * Binds ChatGroupEditActivity's name field and create button from the source view and forwards
 * clicks on the button to createMeeting. unbind clears both fields, removes the click listener and
 * drops the target.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class ChatGroupEditActivity_ViewBinding implements Unbinder {
  private ChatGroupEditActivity target;
  private View clickedView;

  @UiThread
  public ChatGroupEditActivity_ViewBinding(ChatGroupEditActivity target, View source) {
    this.target = target;

    target.etMeetingName = Utils.findRequiredViewAsType(source, R.id.et_meeting_name, "field 'etMeetingName'", EditText.class);
    View view;
    // A single lookup serves both the field and the click method. If the view is absent, the
    // lookup throws with this description, which names both uses.
    view = Utils.findRequiredView(source, R.id.btn_create_meeting, "field 'btnCreateMeeting' and method 'createMeeting'");
    target.btnCreateMeeting = Utils.castView(view, R.id.btn_create_meeting, "field 'btnCreateMeeting'", GTButton.class);
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createMeeting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupEditActivity target = this.target;
    // A second call to unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMeetingName = null;
    target.btnCreateMeeting = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
