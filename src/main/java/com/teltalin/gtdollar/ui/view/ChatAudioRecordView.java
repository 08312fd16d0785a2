/*
 * Shows a voice-recording panel with a level meter, a countdown and a cancel hint, and runs one
 * recording task at a time. startRecord picks a WAV or 3GP recorder and subscribes to its status
 * stream. Each status moves the meter and the countdown, vibrates once at the 5 second mark and
 * stops the task past 10 seconds. A status that marks the file finished starts a read of the
 * file's audio info, and the path and info then go to the weakly held listener. finishRecord and
 * cancelRecord both hide the panel and stop the task, passing false and true respectively to
 * stopRecording.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.model.GTAudioRecordStatus;
import com.teltalin.gtdollar.observer.Audio3GPRecordObservableTask;
import com.teltalin.gtdollar.observer.AudioWavRecordObservableTask;
import com.teltalin.gtdollar.observer.IAudioRecordTask;
import com.teltalin.util.model.GTAudioInfo;
import com.teltalin.util.observable.GetAudioInfoObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class ChatAudioRecordView extends LinearLayout {

    @BindView(R.id.view_audio_wave)
    ChatAudioWaveView viewAudioWave;

    @BindView(R.id.tv_record_timer)
    TextView tvRecordTimer;

    @BindView(R.id.tv_cancel_record)
    TextView tvCancelRecord;

    /**
     * Weak so the view does not keep the hosting activity alive; callbacks re-read it and return
     * early once it has been collected.
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * Null until setOnAudioRecordListener; held weakly, so the caller must keep its own strong
     * reference or finished recordings are not delivered.
     */
    private WeakReference<OnAudioRecordListener> listenerRef = null;
    private Context context = null;
    /**
     * Replaced on every startRecord, so finishRecord and cancelRecord act on the latest task only.
     */
    private IAudioRecordTask recordTask = null;
    /**
     * Timestamp in seconds of the previous status, kept so the next status can tell when the 5
     * second mark is first crossed.
     */
    private double recordSeconds = 0;
    /**
     * Tracks which hint tvCancelRecord shows (true for the white slide hint, false for the red
     * release hint) so updateCancelHint only rewrites the text on a change.
     */
    private boolean slideCancelMode = true;
    /**
     * Kept so unbind can release the bindings once; nulled after use because a second unbind on
     * the binding throws.
     */
    private Unbinder unbinder = null;

    public ChatAudioRecordView(Context context) {
        super(context);
        initView(context);
    }

    public ChatAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatAudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent and added with MATCH_PARENT so the layout fills this view;
        // binding comes after addView so the child ids can be found.
        View view = layoutInflater.inflate(R.layout.view_chat_audio_record, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT));
        // Returns before the cast below, which would fail in the layout editor; outside it the
        // context must be a BaseActivity or construction throws ClassCastException.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        BaseActivity baseActivity = (BaseActivity) this.context;
        activityRef = new WeakReference<>(baseActivity);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Vibrates for 300 ms if the device has a vibrator; startRecord calls it once per recording,
     * at the 5 second mark.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(300);
        }
    }

    public enum TCurrentRecordType {
        E3GP,
        EWav,
    }

    public interface OnAudioRecordListener {
        /**
         * Receives the finished file's path and the info read from it; the boolean result is not
         * read by this view.
         */
        boolean onRecordFinished(String filePath, GTAudioInfo audioInfo);
    }

    public void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Resets meter and timer, shows the panel and starts a task of the chosen type, with 3GP for
     * anything but EWav; does nothing while the activity reference is cleared.
     */
    public void startRecord(TCurrentRecordType recordType) {

        BaseActivity baseActivity = activityRef.get();
        if (baseActivity == null) {
            return;
        }
        viewAudioWave.setDBValue(0);
        setVisibility(View.VISIBLE);
        viewAudioWave.setVisibility(View.VISIBLE);
        tvRecordTimer.setText("");

        recordSeconds = 0;
        switch (recordType) {
            case EWav:
                recordTask = new AudioWavRecordObservableTask();
                break;
            case E3GP:
            default:
                recordTask = new Audio3GPRecordObservableTask();
                break;
        }
        // The status stream and the later audio-info lookup are both composed with the activity's
        // bindToLifecycle transformer.
        recordTask.record()
                .compose(baseActivity.bindToLifecycle())
                .subscribe(new Consumer<GTAudioRecordStatus>() {
                    @Override
                    public void accept(final GTAudioRecordStatus status) throws Exception {
                        // A finished status starts an asynchronous read of the file's audio info;
                        // the timer and meter steps below still run for that same status.
                        if (status.isFinished()) {
                            // Audio record finished
                            BaseActivity baseActivity = activityRef.get();
                            if (baseActivity == null) {
                                return;
                            }
                            GetAudioInfoObserver.getAudioInfo(status.getFile().getPath())
                                    .compose(baseActivity.bindToLifecycle())
                                    .subscribe(new Consumer<GTAudioInfo>() {
                                        @Override
                                        public void accept(GTAudioInfo audioInfo) throws Exception {
                                            if (listenerRef != null) {
                                                OnAudioRecordListener listener = listenerRef.get();
                                                if (listener != null) {
                                                    listener.onRecordFinished(status
                                                                    .getFile().getPath(),
                                                            audioInfo);
                                                }
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            BaseActivity baseActivity = activityRef.get();
                                            if (baseActivity == null) {
                                                return;
                                            }
                                            // A non-empty throwable message is appended after one
                                            // space to the localized failure text.
                                            String failureMessage = "";
                                            if (!TextUtils.isEmpty(throwable.getMessage())) {
                                                failureMessage = " " + throwable.getMessage();
                                            }
                                            Utils.showSnackbarText(baseActivity, context.getString
                                                    (R.string.chat_error_failed_to_get_audio_info)
                                                    + failureMessage);
                                        }
                                    });
                        }
                        // recordSeconds still holds the previous timestamp here, so this fires
                        // only on the status that first reaches 5 s, for example 4.9 followed by
                        // 5.1.
                        if (recordSeconds < 5.0 && status.getTimestamp() >= 5.0) {
                            vibrate();
                        }
                        recordSeconds = status.getTimestamp();
                        if (recordSeconds > 5) {
                            // Countdown to the 10 second limit, truncated: at 5.5 s it shows 10 -
                            // 5.5 + 1 = 5.5, so 5; at 9.2 s it shows 1.8, so 1.
                            int showTimer = (int) (10.0 - recordSeconds + 1.0);
                            String timerText = showTimer + " " + context.getString(R.string
                                    .chat_null_voice_seconds_left);
                            tvRecordTimer.setText(timerText);
                        }
                        // Past 10 s the view ends the recording itself, taking the same path as a
                        // user finish.
                        if (recordSeconds > 10.0) {
                            finishRecord();
                        }
                        viewAudioWave.setDBValue(status.getWave());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the recording stream hides the panel and is reported as a
                        // too-short recording.
                        setVisibility(View.GONE);
                        viewAudioWave.setVisibility(View.GONE);
                        BaseActivity baseActivity = activityRef.get();
                        if (baseActivity == null) {
                            return;
                        }
                        Utils.showSnackbarText(baseActivity, getContext().getString(R.string
                                .chat_error_audio_too_short));
                    }
                });
    }

    /**
     * Called repeatedly while the finger moves; true shows the white slide hint, false the red
     * release hint, and repeating the same value changes nothing.
     */
    public void updateCancelHint(boolean cancel) {
        if (cancel && !slideCancelMode) {
            slideCancelMode = true;
            tvCancelRecord.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvCancelRecord.setText(R.string.chat_null_voice_slide_cancel);
        } else if (!cancel && slideCancelMode) {
            slideCancelMode = false;
            tvCancelRecord.setTextColor(ContextCompat.getColor(context, R.color.red));
            tvCancelRecord.setText(R.string.chat_null_voice_release_cancel);
        }
    }

    /**
     * Stops the current task with false after hiding the panel; unlike cancelRecord it does
     * nothing at all, not even hiding, once the activity reference is cleared.
     */
    public void finishRecord() {
        BaseActivity baseActivity = activityRef.get();
        if (baseActivity == null) {
            return;
        }
        setVisibility(View.GONE);
        viewAudioWave.setVisibility(View.GONE);

        if (recordTask != null) {
            recordTask.stopRecording(false);
        }
    }

    /**
     * Hides the panel and stops the task with true without checking the activity; before any
     * startRecord the null task is skipped.
     */
    public void cancelRecord() {
        setVisibility(View.GONE);
        viewAudioWave.setVisibility(View.GONE);

        if (recordTask != null) {
            recordTask.stopRecording(true);
        }
    }

    public void setOnAudioRecordListener(OnAudioRecordListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

}
