/*
 * Common contract for recorders: record() streams status updates, and stopRecording ends the
 * recording.
 */
package com.teltalin.gtdollar.observer;

import com.teltalin.gtdollar.model.GTAudioRecordStatus;

import io.reactivex.Observable;

public interface IAudioRecordTask {

    Observable<GTAudioRecordStatus> record();
    void stopRecording(boolean discardOnStop);
}
