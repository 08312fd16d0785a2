package com.teltalin.gtdollar.observer;

import com.teltalin.gtdollar.model.GTAudioRecordStatus;

import io.reactivex.Single;

/**
 * Records audio and reports statuses. stopRecording ends the run and decides whether the result is
 * kept.
 */
public interface IAudioRecordTask {

    Single<GTAudioRecordStatus> record();
    void stopRecording(boolean discardOnStop);
}
