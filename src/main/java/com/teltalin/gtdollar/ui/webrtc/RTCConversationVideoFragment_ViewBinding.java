/*
 * Binds the video call fragment's fields to views in its inflated layout and routes taps on its
 * five buttons to the fragment's onClick through debouncing listeners. The constructor looks up
 * each view by id; a required view that is missing or of the wrong type throws, naming the field
 * in the message. References to the clickable views are kept so that unbind can detach their
 * listeners after the fragment's fields are cleared. unbind works exactly once and throws on a
 * second call.
 */
package com.teltalin.gtdollar.ui.webrtc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.quickblox.videochat.webrtc.view.QBGLVideoView;

public class RTCConversationVideoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private RTCConversationVideoFragment target;

    /**
     * Held separately from the fragment's fields because unbind nulls those fields before removing
     * listeners.
     */
    private View viewCameraTranslate;
    private View viewSwitchCameraStatus;
    private View viewSwitchAudioOut;
    private View viewSwitchAudioEnable;
    private View viewHungUp;

    @UiThread
    public RTCConversationVideoFragment_ViewBinding(final RTCConversationVideoFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text only feeds the error message when the view is missing or mistyped.
        target.chronometerTime = Utils.findRequiredViewAsType(source, R.id.chronometer_time, "field 'chronometerTime'", Chronometer.class);
        target.remoteVideoView = Utils.findRequiredViewAsType(source, R.id.remoteVideoView, "field 'remoteVideoView'", QBGLVideoView.class);
        target.localVideoView = Utils.findRequiredViewAsType(source, R.id.localVideoView, "field 'localVideoView'", QBGLVideoView.class);
        target.imgMyCameraOff = Utils.findRequiredViewAsType(source, R.id.imgMyCameraOff, "field 'imgMyCameraOff'", ImageView.class);
        target.noVideoImageContainer = Utils.findRequiredViewAsType(source, R.id.noVideoImageContainer, "field 'noVideoImageContainer'", LinearLayout.class);
        // Looked up as a plain View first so the same instance serves both as the typed field and
        // as the click source kept for unbind.
        view = Utils.findRequiredView(source, R.id.tb_camera_translate, "field 'tbCameraTranslate' and method 'onClick'");
        target.tbCameraTranslate = Utils.castView(view, R.id.tb_camera_translate, "field 'tbCameraTranslate'", ToggleButton.class);
        viewCameraTranslate = view;
        // The debouncing listener drops rapid repeat taps before calling onClick, which then
        // switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_switch_camera_status, "field 'tbSwitchCameraStatus' and method 'onClick'");
        target.tbSwitchCameraStatus = Utils.castView(view, R.id.tb_switch_camera_status, "field 'tbSwitchCameraStatus'", ToggleButton.class);
        viewSwitchCameraStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_switch_audio_out, "field 'tbSwitchAudioOut' and method 'onClick'");
        target.tbSwitchAudioOut = Utils.castView(view, R.id.tb_switch_audio_out, "field 'tbSwitchAudioOut'", ToggleButton.class);
        viewSwitchAudioOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_switch_audio_enable, "field 'tbSwitchAudioEnable' and method 'onClick'");
        target.tbSwitchAudioEnable = Utils.castView(view, R.id.tb_switch_audio_enable, "field 'tbSwitchAudioEnable'", ToggleButton.class);
        viewSwitchAudioEnable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_hung_up, "field 'ibHungUp' and method 'onClick'");
        target.ibHungUp = Utils.castView(view, R.id.ib_hung_up, "field 'ibHungUp'", ImageButton.class);
        viewHungUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RTCConversationVideoFragment target = this.target;
        // Clearing target first makes any later call fail fast instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's null checks on these fields depend on this step.
        target.chronometerTime = null;
        target.remoteVideoView = null;
        target.localVideoView = null;
        target.imgMyCameraOff = null;
        target.noVideoImageContainer = null;
        target.tbCameraTranslate = null;
        target.tbSwitchCameraStatus = null;
        target.tbSwitchAudioOut = null;
        target.tbSwitchAudioEnable = null;
        target.ibHungUp = null;

        // Removing listeners stops the views from still calling into the fragment after unbinding.
        viewCameraTranslate.setOnClickListener(null);
        viewCameraTranslate = null;
        viewSwitchCameraStatus.setOnClickListener(null);
        viewSwitchCameraStatus = null;
        viewSwitchAudioOut.setOnClickListener(null);
        viewSwitchAudioOut = null;
        viewSwitchAudioEnable.setOnClickListener(null);
        viewSwitchAudioEnable = null;
        viewHungUp.setOnClickListener(null);
        viewHungUp = null;
    }
}
