/*
 * Binds ChatAudioRecordView's three child views by id and clears them again. The constructor looks
 * up each id in source and casts it to the field's type, failing when a view is missing; unbind
 * nulls the fields and refuses a second call.
 */
package com.teltalin.gtdollar.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ChatAudioRecordView_ViewBinding implements Unbinder {
    private ChatAudioRecordView target;

    @UiThread
    public ChatAudioRecordView_ViewBinding(ChatAudioRecordView target, View source) {
        this.target = target;

        target.viewAudioWave = Utils.findRequiredViewAsType(source, R.id.view_audio_wave, "field 'viewAudioWave'", ChatAudioWaveView.class);
        target.tvRecordTimer = Utils.findRequiredViewAsType(source, R.id.tv_record_timer, "field 'tvRecordTimer'", TextView.class);
        target.tvCancelRecord = Utils.findRequiredViewAsType(source, R.id.tv_cancel_record, "field 'tvCancelRecord'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatAudioRecordView target = this.target;
        // A second unbind throws because target is already null; ChatAudioRecordView.unbind drops
        // its Unbinder after the first call, so this is not reached from there.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewAudioWave = null;
        target.tvRecordTimer = null;
        target.tvCancelRecord = null;
    }
}
