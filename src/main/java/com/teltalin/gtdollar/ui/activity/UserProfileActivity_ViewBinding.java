/*
 * Connects the views of UserProfileActivity's profile screen to its fields and click handlers, and
 * unbind undoes this. A view that is both a field and a click target is looked up once, cast to
 * the field's type and kept in a view* field, so that unbind can remove its listener.
 * iv_profile_avatar and layout_with_post_content both call onClick, so that handler must tell them
 * apart by the view it receives. Every lookup throws if source lacks the view, so the layout must
 * contain all of them.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.view.GTRecycleView;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null target marks the bindings as already released.
   */
  private UserProfileActivity target;

  /**
   * These view* fields exist only so unbind can remove click listeners; each holds the view whose
   * listener must be cleared.
   */
  private View viewIvProfileAvatar;

  private View viewLayoutProfileCard;

  private View viewLlAddShortCut;

  private View viewLlReport;

  private View viewBtnAddFriend;

  private View viewBtnSendMessage;

  private View viewBtnAudioCall;

  private View viewBtnEditProfile;

  private View viewLayoutWithPostContent;

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView comes first and castView second, so one lookup serves both the field and
    // the listener; castView throws if the view is not a SimpleDraweeView.
    view = Utils.findRequiredView(source, R.id.iv_profile_avatar, "field 'ivProfileAvatar' and method 'onClick'");
    target.ivProfileAvatar = Utils.castView(view, R.id.iv_profile_avatar, "field 'ivProfileAvatar'", SimpleDraweeView.class);
    viewIvProfileAvatar = view;
    // Debounced: a click that arrives before the previous one has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one step.
    target.lblUserName = Utils.findRequiredViewAsType(source, R.id.lblUserName, "field 'lblUserName'", TextView.class);
    // Clicks on layout_profile_card go to onClickCard rather than onClick.
    view = Utils.findRequiredView(source, R.id.layout_profile_card, "field 'layoutProfileCard' and method 'onClickCard'");
    target.layoutProfileCard = Utils.castView(view, R.id.layout_profile_card, "field 'layoutProfileCard'", LinearLayout.class);
    viewLayoutProfileCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCard(v);
      }
    });
    target.lblCountry = Utils.findRequiredViewAsType(source, R.id.lblCountry, "field 'lblCountry'", TextView.class);
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.lblDescription, "field 'lblDescription'", TextView.class);
    // The switches are bound as fields only and no listener is attached to them here, so the
    // activity must set any change handling itself.
    target.switchSetSilence = Utils.findRequiredViewAsType(source, R.id.switchSetSilence, "field 'switchSetSilence'", Switch.class);
    target.llSilence = Utils.findRequiredViewAsType(source, R.id.ll_silence, "field 'llSilence'", LinearLayout.class);
    target.switchBlockList = Utils.findRequiredViewAsType(source, R.id.switchBlockList, "field 'switchBlockList'", Switch.class);
    target.switchBlockMessage = Utils.findRequiredViewAsType(source, R.id.switchBlockMessage, "field 'switchBlockMessage'", Switch.class);
    // Clicks on ll_add_short_cut call generateShortcut.
    view = Utils.findRequiredView(source, R.id.ll_add_short_cut, "field 'llAddShortCut' and method 'generateShortcut'");
    target.llAddShortCut = Utils.castView(view, R.id.ll_add_short_cut, "field 'llAddShortCut'", LinearLayout.class);
    viewLlAddShortCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.generateShortcut(v);
      }
    });
    // No handler is bound to layoutOperation here.
    target.layoutOperation = Utils.findRequiredViewAsType(source, R.id.layout_operation, "field 'layoutOperation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_report, "field 'llReport' and method 'onClickReport'");
    target.llReport = Utils.castView(view, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    viewLlReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReport(v);
      }
    });
    // btnAddFriend, btnSendMessage and btnAudioCall are GTButton fields, each with its own
    // handler: addFriend, onClickSendMessage and audioCall.
    view = Utils.findRequiredView(source, R.id.btnAddFriend, "field 'btnAddFriend' and method 'addFriend'");
    target.btnAddFriend = Utils.castView(view, R.id.btnAddFriend, "field 'btnAddFriend'", GTButton.class);
    viewBtnAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFriend(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_message, "field 'btnSendMessage' and method 'onClickSendMessage'");
    target.btnSendMessage = Utils.castView(view, R.id.btn_send_message, "field 'btnSendMessage'", GTButton.class);
    viewBtnSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendMessage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_call, "field 'btnAudioCall' and method 'audioCall'");
    target.btnAudioCall = Utils.castView(view, R.id.btn_audio_call, "field 'btnAudioCall'", GTButton.class);
    viewBtnAudioCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.audioCall(v);
      }
    });
    // Clicks on btn_edit_profile are delivered to onClickEditProfile, which is the method named in the
    // binding.
    view = Utils.findRequiredView(source, R.id.btn_edit_profile, "field 'btnEditProfile' and method 'onClickEditProfile'");
    target.btnEditProfile = Utils.castView(view, R.id.btn_edit_profile, "field 'btnEditProfile'", GTButton.class);
    viewBtnEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditProfile(v);
      }
    });
    // recyclerViewPostPhotos must be a GTRecycleView; the three post layouts below must be
    // LinearLayouts.
    target.recyclerViewPostPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_view_post_photos, "field 'recyclerViewPostPhotos'", GTRecycleView.class);
    target.layoutWithPost = Utils.findRequiredViewAsType(source, R.id.layout_with_post, "field 'layoutWithPost'", LinearLayout.class);
    target.layoutWithoutPost = Utils.findRequiredViewAsType(source, R.id.layout_without_post, "field 'layoutWithoutPost'", LinearLayout.class);
    target.llPostPhotos = Utils.findRequiredViewAsType(source, R.id.ll_post_photos, "field 'llPostPhotos'", LinearLayout.class);
    // Bound only as a click target, with no field in the activity, and it shares onClick with the
    // avatar.
    view = Utils.findRequiredView(source, R.id.layout_with_post_content, "method 'onClick'");
    viewLayoutWithPostContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call hits the check above and throws.
    this.target = null;

    // Drops all twenty view references that the constructor assigned, so the activity no longer
    // points at the views.
    target.ivProfileAvatar = null;
    target.lblUserName = null;
    target.layoutProfileCard = null;
    target.lblCountry = null;
    target.lblDescription = null;
    target.switchSetSilence = null;
    target.llSilence = null;
    target.switchBlockList = null;
    target.switchBlockMessage = null;
    target.llAddShortCut = null;
    target.layoutOperation = null;
    target.llReport = null;
    target.btnAddFriend = null;
    target.btnSendMessage = null;
    target.btnAudioCall = null;
    target.btnEditProfile = null;
    target.recyclerViewPostPhotos = null;
    target.layoutWithPost = null;
    target.layoutWithoutPost = null;
    target.llPostPhotos = null;

    // Each of the nine click targets has its listener removed and its reference dropped; the
    // listeners capture target, so leaving them in place would keep the activity reachable from
    // the views.
    viewIvProfileAvatar.setOnClickListener(null);
    viewIvProfileAvatar = null;
    viewLayoutProfileCard.setOnClickListener(null);
    viewLayoutProfileCard = null;
    viewLlAddShortCut.setOnClickListener(null);
    viewLlAddShortCut = null;
    viewLlReport.setOnClickListener(null);
    viewLlReport = null;
    viewBtnAddFriend.setOnClickListener(null);
    viewBtnAddFriend = null;
    viewBtnSendMessage.setOnClickListener(null);
    viewBtnSendMessage = null;
    viewBtnAudioCall.setOnClickListener(null);
    viewBtnAudioCall = null;
    viewBtnEditProfile.setOnClickListener(null);
    viewBtnEditProfile = null;
    viewLayoutWithPostContent.setOnClickListener(null);
    viewLayoutWithPostContent = null;
  }
}
