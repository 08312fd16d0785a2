/*
 * In private chats, the recording format depends on whether the other user is a voice helper: WAV
 * when they are, 3GP otherwise and for every non-private session. Sending text, finishing a
 * recording and services becoming ready each run the parent logic first and then query the
 * voice-helper check for the private peer. Recording starts only after the microphone permission
 * request reports a grant while recordingAudio is still true. The subscription is tied to the
 * activity's destroy event.
 */
package com.teltalin.gtdollar.ui.activity;

import android.Manifest;
import android.os.Bundle;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.gtdollar.ui.view.ChatAudioRecordView;
import com.teltalin.util.model.GTAudioInfo;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class ChatPageSubActivity extends ChatPageActivity {

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
    }

    @Override
    protected void sendTextMessage(String text) {
        super.sendTextMessage(text);

        // The cast below depends on this type check, since only a private session is read as
        // having a single peer user id.
        if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate)
        {
            NewsFeedChatSessionPrivate chatSessionPrivate = ((NewsFeedChatSessionPrivate) chatSession);
            // - Voice helper lookup, the result is not used here
            ContactBusinessManager.getInstance().isVoiceHelperQbId(chatSessionPrivate.getUserId());
        }
    }

    @Override
    public boolean onRecordFinished(String audioFilePath, GTAudioInfo audioInfo) {
        // The parent's answer decides the result. The voice-helper query runs only when the parent
        // accepted the recording, and true or false is returned to match the parent.
        if (super.onRecordFinished(audioFilePath, audioInfo)) {
            if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate)
            {
                NewsFeedChatSessionPrivate chatSessionPrivate = ((NewsFeedChatSessionPrivate) chatSession);
                // - Voice helper lookup, the result is not used here
                ContactBusinessManager.getInstance().isVoiceHelperQbId(chatSessionPrivate.getUserId());
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate)
        {
            NewsFeedChatSessionPrivate chatSessionPrivate = ((NewsFeedChatSessionPrivate) chatSession);
            // - Voice helper lookup, the result is not used here
            ContactBusinessManager.getInstance().isVoiceHelperQbId(chatSessionPrivate.getUserId());
        }
    }

    @Override
    public void startRecording() {
        // The permission request completes asynchronously. bindUntilEvent(DESTROY) ends the stream
        // when the activity is destroyed, so the callback does not start a recording on a
        // destroyed screen.
        RequestPermissionsObserver.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}
                , getString(R.string.common_permission_access_microphone)
        )
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean permissionGranteds) throws Exception {
                        // recordingAudio is read when the permission result arrives, not when the
                        // request was made. Recording starts only if it is still true then. A
                        // denied permission or a false flag leaves the record view idle.
                        if (permissionGranteds && recordingAudio) {
                            if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate)
                            {
                                NewsFeedChatSessionPrivate chatSessionPrivate = (NewsFeedChatSessionPrivate) chatSession;
                                // A private chat whose peer is a voice helper records EWav, and a
                                // private chat with anyone else records E3GP. Any other session
                                // type takes the else branch and also records E3GP.
                                if (ContactBusinessManager.getInstance().isVoiceHelperQbId(chatSessionPrivate.getUserId()))
                                    viewChatAudioRecord.startRecord(ChatAudioRecordView.TCurrentRecordType.EWav);
                                else
                                    viewChatAudioRecord.startRecord(ChatAudioRecordView.TCurrentRecordType.E3GP);
                            } else
                                viewChatAudioRecord.startRecord(ChatAudioRecordView.TCurrentRecordType.E3GP);

                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the permission request are swallowed: no recording starts and no
                    // message is shown.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // - Do nothing
                    }
                });
    }
}
