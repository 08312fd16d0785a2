/*
 * Produces a WAV recording by running the PCM recorder and converting its output. record()
 * subscribes to the inner PCM stream and forwards every in-progress status unchanged. When the
 * finished status arrives, it writes a new .wav file through AudioUtils.convertToWav, swaps that
 * file into the status, emits it and completes. Subscription runs on a new thread and results
 * arrive on the main thread. stopRecording is passed on to the PCM task, whose final status
 * triggers the conversion.
 */
package com.teltalin.gtdollar.observer;

import com.teltalin.gtdollar.model.GTAudioRecordStatus;
import com.teltalin.gtdollar.util.AudioUtils;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.model.TAndroidFileExt;
import com.teltalin.util.model.TAndroidFileType;
import com.teltalin.util.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AudioWavRecordObservableTask implements IAudioRecordTask {

    /**
     * One PCM recorder is reused by every record() call, so each new recording resets its shared
     * flag.
     */
    private AudioPCMRecordObservableTask pcmTask;
    /**
     * Holds the inner subscription of the latest record() subscription and is replaced each time.
     */
    private Disposable pcmSubscription = null;

    public AudioWavRecordObservableTask() {
        super();
        pcmTask = new AudioPCMRecordObservableTask();
    }

    @Override
    public Observable<GTAudioRecordStatus> record() {
        return Observable
                .create(new ObservableOnSubscribe<GTAudioRecordStatus>() {
                    @Override
                    public void subscribe(final ObservableEmitter<GTAudioRecordStatus> emitter) throws Exception {
                        // The PCM stream is subscribed inside this subscription. Its disposable is
                        // kept so the step below can end the PCM loop.
                        pcmSubscription = pcmTask.record()
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<GTAudioRecordStatus>() {
                                    @Override
                                    public void accept(final GTAudioRecordStatus audioRecordStatus) throws Exception {
                                        // Runs on an io thread, so the WAV conversion stays off
                                        // both the recording thread and the main thread.
                                        if (audioRecordStatus.isFinished()) {
                                            // The WAV file goes to the same directory as the PCM
                                            // file, with the WAV extension.
                                            File file = FileUtil.createTimestampedFile(ApplicationBase.getInstance().getExternalFilesDir(TAndroidFileType.E_DIRECTORY_ALARMS.getDirectoryName()), TAndroidFileExt.E_WAV.getExtension());
                                            AudioUtils.convertToWav(audioRecordStatus.getFile(), audioRecordStatus.getPcmInfo(), file).subscribe(new Consumer<File>() {
                                                @Override
                                                public void accept(File convertedFile) throws Exception {
                                                    // The status object is reused with only its file
                                                    // replaced, so its duration and format info stay as
                                                    // recorded.
                                                    audioRecordStatus.setFile(convertedFile);
                                                    emitter.onNext(audioRecordStatus);
                                                    emitter.onComplete();
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        } else {
                                            emitter.onNext(audioRecordStatus);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                        // Disposing the WAV subscriber disposes the PCM subscription, whose loop
                        // then sees isDisposed and stops the microphone.
                        emitter.setDisposable(pcmSubscription);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Once the converted status has gone out, the PCM subscription is disposed
                        // too; a PCM loop still running would see isDisposed and stop the recorder.
                        if (pcmSubscription != null) {
                            pcmSubscription.dispose();
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void stopRecording(boolean discardOnStop) {
        // When the file is kept, the WAV stream completes only after the final file has been
        // converted.
        pcmTask.stopRecording(discardOnStop);
    }
}
