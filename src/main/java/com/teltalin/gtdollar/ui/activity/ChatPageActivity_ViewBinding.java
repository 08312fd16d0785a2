/*
 * Connects ChatPageActivity's view fields and click handlers to views found under a given root.
 * The constructor looks up each required view by id and assigns it to the matching activity field.
 * For six of those views it also sets a debounced click listener that calls the named handler.
 * unbind reverses this once, nulling every field it set and removing those six listeners, and
 * throws if called again.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.ChatAudioRecordView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;

public class ChatPageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which is how a second call is detected.
   */
  private ChatPageActivity target;

  /**
   * These six fields hold the clickable views so unbind can remove their listeners.
   */
  private View viewDelete;

  private View viewEmail;

  private View viewOption;

  private View viewMic;

  private View viewSend;

  private View viewLoading;

  @UiThread
  public ChatPageActivity_ViewBinding(ChatPageActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw with the quoted field
    // description, so the layout must contain every id bound here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
    target.viewChatAudioRecord = Utils.findRequiredViewAsType(source, R.id.view_chat_audio_record, "field 'viewChatAudioRecord'", ChatAudioRecordView.class);
    // Views that are both a field and click target are found once, cast to the field's type,
    // stored, and then given a listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClickDelete'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    // The debounced listener forwards to the activity's handler while filtering out rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email, "field 'ivEmail' and method 'onClickEmail'");
    target.ivEmail = Utils.castView(view, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmail(v);
      }
    });
    // Fields without a handler, like this one, are only looked up and assigned.
    target.llMoreOption = Utils.findRequiredViewAsType(source, R.id.ll_more_option, "field 'llMoreOption'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_option, "field 'ivOption' and method 'onClickOptions'");
    target.ivOption = Utils.castView(view, R.id.iv_option, "field 'ivOption'", ImageView.class);
    viewOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOptions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mic, "field 'ivMic' and method 'changeInputType'");
    target.ivMic = Utils.castView(view, R.id.iv_mic, "field 'ivMic'", ImageView.class);
    viewMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeInputType(v);
      }
    });
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'sendMessage'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage(v);
      }
    });
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
    target.audioInputLayout = Utils.findRequiredViewAsType(source, R.id.audio_input_layout, "field 'audioInputLayout'", RelativeLayout.class);
    target.llChatBoxHolder = Utils.findRequiredViewAsType(source, R.id.ll_chat_box_holder, "field 'llChatBoxHolder'", LinearLayout.class);
    // The loading overlay is both a field and a click target, forwarding taps to loading.
    view = Utils.findRequiredView(source, R.id.ll_loading, "field 'llLoading' and method 'loading'");
    target.llLoading = Utils.castView(view, R.id.ll_loading, "field 'llLoading'", RelativeLayout.class);
    viewLoading = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loading(v);
      }
    });
    target.rlInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_input_layout, "field 'rlInputLayout'", RelativeLayout.class);
    target.vpChatFunc = Utils.findRequiredViewAsType(source, R.id.vp_chat_func, "field 'vpChatFunc'", ViewPager.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPageActivity target = this.target;
    // The local copy lets the fields be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the activity stops holding these views.
    target.recyclerView = null;
    target.rotateHeaderListViewFrame = null;
    target.viewChatAudioRecord = null;
    target.ivDelete = null;
    target.ivEmail = null;
    target.llMoreOption = null;
    target.ivOption = null;
    target.ivMic = null;
    target.etMessage = null;
    target.ivSend = null;
    target.textInputLayout = null;
    target.audioInputLayout = null;
    target.llChatBoxHolder = null;
    target.llLoading = null;
    target.rlInputLayout = null;
    target.vpChatFunc = null;
    target.inputLayout = null;
    target.llRoot = null;

    // Listeners are removed before the stored views are released, dropping each view's reference
    // to the activity.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
    viewOption.setOnClickListener(null);
    viewOption = null;
    viewMic.setOnClickListener(null);
    viewMic = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewLoading.setOnClickListener(null);
    viewLoading = null;
  }
}
