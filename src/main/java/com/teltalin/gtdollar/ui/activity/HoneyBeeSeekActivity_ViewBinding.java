/*
 * Connects a HoneyBeeSeekActivity to its layout. The constructor finds each required view by id,
 * assigns it to the activity's field, and wires ten clickable views to the activity's handlers:
 * red packet, remote video, search, wallet, camera, the video chat controls and the bee. Each
 * clickable view is also kept in a private field of the binding because unbind uses those fields
 * to detach listeners, and bee_honey_bee_view has no activity field at all. The constructor runs
 * on the UI thread with the inflated layout as source, and unbind may run once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.CompassView;
import com.quickblox.videochat.webrtc.view.QBGLVideoView;

public class HoneyBeeSeekActivity_ViewBinding implements Unbinder {
  private HoneyBeeSeekActivity target;

  /**
   * These are the listener-bearing views, one per click handler. They stay set until unbind, so
   * the binding keeps these views reachable for as long as it lives.
   */
  private View viewRlRedPacket;

  private View viewRemoteVideoView;

  private View viewIvSearch;

  private View viewIvWallet;

  private View viewIvCamera;

  private View viewIvVideoChat;

  private View viewIvShrinkVideoChat;

  private View viewIvHungUp;

  private View viewIvCloseVideoChat;

  private View viewBeeHoneyBee;

  @UiThread
  public HoneyBeeSeekActivity_ViewBinding(final HoneyBeeSeekActivity target, View source) {
    this.target = target;

    View view;
    target.beeHoneyCameraView = Utils.findRequiredViewAsType(source, R.id.bee_honey_camera_view, "field 'beeHoneyCameraView'", SurfaceView.class);
    target.beeHoneyCompassLayout = Utils.findRequiredViewAsType(source, R.id.bee_honey_compass_layout, "field 'beeHoneyCompassLayout'", CompassView.class);
    target.beeHoneyAnimationLayout = Utils.findRequiredViewAsType(source, R.id.bee_honey_animation_layout, "field 'beeHoneyAnimationLayout'", RelativeLayout.class);
    target.tvBeeHoney = Utils.findRequiredViewAsType(source, R.id.bee_honey_text_view, "field 'tvBeeHoney'", TextView.class);
    target.tvRedPacketAmount = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_amount, "field 'tvRedPacketAmount'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view object is cast to
    // RelativeLayout and given the listener. A wrong type in the layout fails at castView.
    view = Utils.findRequiredView(source, R.id.rl_red_packet, "field 'rlRedPacket' and method 'onClickRedpacket'");
    target.rlRedPacket = Utils.castView(view, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    viewRlRedPacket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRedpacket();
      }
    });
    target.ivBeeCandy = Utils.findRequiredViewAsType(source, R.id.iv_bee_candy, "field 'ivBeeCandy'", ImageView.class);
    // The remote video surface from the QuickBlox WebRTC library is itself clickable, so tapping
    // the video calls onClickVideoView, with the same debounce as the buttons.
    view = Utils.findRequiredView(source, R.id.remoteVideoView, "field 'remoteVideoView' and method 'onClickVideoView'");
    target.remoteVideoView = Utils.castView(view, R.id.remoteVideoView, "field 'remoteVideoView'", QBGLVideoView.class);
    viewRemoteVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoView();
      }
    });
    // Containers like this one are bound as fields only, with no listener, so unbind just nulls
    // them.
    target.rlVideoChat = Utils.findRequiredViewAsType(source, R.id.rl_video_chat, "field 'rlVideoChat'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClickSearch'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wallet, "field 'ivWallet' and method 'onClickWallet'");
    target.ivWallet = Utils.castView(view, R.id.iv_wallet, "field 'ivWallet'", ImageView.class);
    viewIvWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onClickCamera'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    viewIvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_chat, "field 'ivVideoChat' and method 'onClickVideoChat'");
    target.ivVideoChat = Utils.castView(view, R.id.iv_video_chat, "field 'ivVideoChat'", ImageView.class);
    viewIvVideoChat = view;
    // The video chat controls (open, shrink, hang up, close) each forward to their own no-argument
    // handler; the clicked View passed to doClick is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoChat();
      }
    });
    target.llVideoChatButton = Utils.findRequiredViewAsType(source, R.id.ll_video_chat_button, "field 'llVideoChatButton'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_shrink_video_chat, "field 'ivShrinkVideoChat' and method 'onClickShrinkVideoChat'");
    target.ivShrinkVideoChat = Utils.castView(view, R.id.iv_shrink_video_chat, "field 'ivShrinkVideoChat'", ImageView.class);
    viewIvShrinkVideoChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShrinkVideoChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hung_up, "field 'ivHungUp' and method 'onClickVideoHungUp'");
    target.ivHungUp = Utils.castView(view, R.id.iv_hung_up, "field 'ivHungUp'", ImageView.class);
    viewIvHungUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoHungUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_video_chat, "field 'ivCloseVideoChat' and method 'onClickCloseVideo'");
    target.ivCloseVideoChat = Utils.castView(view, R.id.iv_close_video_chat, "field 'ivCloseVideoChat'", ImageView.class);
    viewIvCloseVideoChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseVideo();
      }
    });
    target.rlVideoChatFullScreen = Utils.findRequiredViewAsType(source, R.id.rl_video_chat_full_screen, "field 'rlVideoChatFullScreen'", RelativeLayout.class);
    // Only the handler is bound here, not a field, so viewBeeHoneyBee is the binding's sole
    // reference for removing this listener later.
    view = Utils.findRequiredView(source, R.id.bee_honey_bee_view, "method 'onClickBee'");
    viewBeeHoneyBee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBee();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HoneyBeeSeekActivity target = this.target;
    // Throwing on a null target makes a second unbind fail with a clear message rather than
    // dereference listener fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first and listeners second. Both steps use the local target copy because
    // this.target is already null.
    target.beeHoneyCameraView = null;
    target.beeHoneyCompassLayout = null;
    target.beeHoneyAnimationLayout = null;
    target.tvBeeHoney = null;
    target.tvRedPacketAmount = null;
    target.rlRedPacket = null;
    target.ivBeeCandy = null;
    target.remoteVideoView = null;
    target.rlVideoChat = null;
    target.ivSearch = null;
    target.ivWallet = null;
    target.ivCamera = null;
    target.ivVideoChat = null;
    target.llVideoChatButton = null;
    target.ivShrinkVideoChat = null;
    target.ivHungUp = null;
    target.ivCloseVideoChat = null;
    target.rlVideoChatFullScreen = null;

    // Removing each listener ends the anonymous classes' hold on the activity, which they captured
    // through the final target parameter.
    viewRlRedPacket.setOnClickListener(null);
    viewRlRedPacket = null;
    viewRemoteVideoView.setOnClickListener(null);
    viewRemoteVideoView = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvWallet.setOnClickListener(null);
    viewIvWallet = null;
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
    viewIvVideoChat.setOnClickListener(null);
    viewIvVideoChat = null;
    viewIvShrinkVideoChat.setOnClickListener(null);
    viewIvShrinkVideoChat = null;
    viewIvHungUp.setOnClickListener(null);
    viewIvHungUp = null;
    viewIvCloseVideoChat.setOnClickListener(null);
    viewIvCloseVideoChat = null;
    viewBeeHoneyBee.setOnClickListener(null);
    viewBeeHoneyBee = null;
  }
}
