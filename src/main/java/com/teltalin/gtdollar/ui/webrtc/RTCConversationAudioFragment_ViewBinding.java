/*
 * Binds the audio fragment's eight view fields. It also attaches a debouncing click listener to
 * the audio output, microphone and hang-up views, and each listener forwards to target.onClick.
 * Those three views are kept here as well, so unbind can remove their listeners after it has
 * nulled the target's fields. unbind works once and throws on a second call.
 */
package com.teltalin.gtdollar.ui.webrtc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class RTCConversationAudioFragment_ViewBinding implements Unbinder {
    private RTCConversationAudioFragment target;

    /**
     * These are held separately from the target's fields because unbind clears those fields first
     * and still needs the views to detach their listeners.
     */
    private View viewSwitchAudioEnable;
    private View viewSwitchAudioOut;
    private View viewHungUp;

    @UiThread
    public RTCConversationAudioFragment_ViewBinding(final RTCConversationAudioFragment target, View source) {
        this.target = target;

        View view;
        target.ivProfileAvatar = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'ivProfileAvatar'", SimpleDraweeView.class);
        target.tvCallerName = Utils.findRequiredViewAsType(source, R.id.tv_caller_name, "field 'tvCallerName'", TextView.class);
        target.tvTypeIncoming = Utils.findRequiredViewAsType(source, R.id.tv_type_incoming, "field 'tvTypeIncoming'", TextView.class);
        target.chronometerTime = Utils.findRequiredViewAsType(source, R.id.chronometer_time, "field 'chronometerTime'", Chronometer.class);
        target.tbSwitchCameraStatus = Utils.findRequiredViewAsType(source, R.id.tb_switch_camera_status, "field 'tbSwitchCameraStatus'", ToggleButton.class);
        // findRequiredView returns the raw view, which receives the listener, and castView gives
        // the typed field. The message names both the field and the method, so a missing id
        // reports both.
        view = Utils.findRequiredView(source, R.id.tb_switch_audio_out, "field 'tbSwitchAudioOut' and method 'onClick'");
        target.tbSwitchAudioOut = Utils.castView(view, R.id.tb_switch_audio_out, "field 'tbSwitchAudioOut'", ToggleButton.class);
        viewSwitchAudioOut = view;
        // DebouncingOnClickListener shares one enabled flag among these listeners and re-arms it
        // through a posted runnable. As a result, rapid taps on any of the three buttons deliver a
        // single onClick until the main looper runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The target was captured as final. Once unbind removes this listener, it no
                // longer calls into the fragment.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_switch_audio_enable, "field 'tbSwitchAudioEnable' and method 'onClick'");
        target.tbSwitchAudioEnable = Utils.castView(view, R.id.tb_switch_audio_enable, "field 'tbSwitchAudioEnable'", ToggleButton.class);
        viewSwitchAudioEnable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_hung_up, "field 'ibHungUp' and method 'onClick'");
        target.ibHungUp = Utils.castView(view, R.id.ib_hung_up, "field 'ibHungUp'", ImageButton.class);
        viewHungUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RTCConversationAudioFragment target = this.target;
        // Clearing this reference first makes any second unbind throw before it touches the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfileAvatar = null;
        target.tvCallerName = null;
        target.tvTypeIncoming = null;
        target.chronometerTime = null;
        target.tbSwitchCameraStatus = null;
        target.tbSwitchAudioOut = null;
        target.tbSwitchAudioEnable = null;
        target.ibHungUp = null;

        // Removing the listeners drops the views' references to the fragment, which were held
        // through the anonymous listeners.
        viewSwitchAudioOut.setOnClickListener(null);
        viewSwitchAudioOut = null;
        viewSwitchAudioEnable.setOnClickListener(null);
        viewSwitchAudioEnable = null;
        viewHungUp.setOnClickListener(null);
        viewHungUp = null;
    }
}
