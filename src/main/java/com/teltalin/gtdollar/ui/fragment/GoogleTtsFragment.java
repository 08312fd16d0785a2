/*
 * Plays a piece of pending text through the platform TextToSpeech engine and reports the outcome
 * to an OnTTSListener. The engine is created in onCreate, and its asynchronous onInit sets the
 * language and then either speaks the pending text or fails it. onStart retries the pending text
 * and onStop cancels it. The pendingText/pendingListener pair is the shared state: every path that
 * ends a request (done, stopped, error) copies both, clears them, then calls the listener, so a
 * request gets at most one callback.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;

import java.util.HashMap;

public class GoogleTtsFragment extends BaseFragment implements
        ITextToSpeech {

    // Constants -------------------------------------------------------------------------------------------------------

    private static final String logTag = LogUtil.getTag(GoogleTtsFragment.class);
    private static final String className = GoogleTtsFragment.class.getCanonicalName();

    // Variables -------------------------------------------------------------------------------------------------------
    private TGTLanguageType languageType;

    private TextToSpeech tts;

    /**
     * Text waiting to be spoken, paired with pendingListener; null means no request is in flight.
     */
    private String pendingText = null;
    /**
     * ttsInitialized becomes true once onInit has run, whatever its status; ttsReady is true only
     * when init succeeded and the language is usable, so initialized-but-not-ready means any
     * request must fail.
     */
    private boolean ttsReady = false;
    private boolean ttsInitialized = false;
    private OnTTSListener pendingListener = null;

    private TextToSpeech.OnInitListener initListener = new TextToSpeech.OnInitListener() {

        @Override
        public void onInit(int status) {
            ttsInitialized = true;
            // Zero is TextToSpeech.SUCCESS.
            if (status == 0) {

                // Change the Language According to Setting
                TGTLanguageType language = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());
                // The language comes from the app setting; a missing-data or unsupported result
                // fails the pending request instead of speaking it.
                int result = tts.setLanguage(language.getLocale());
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    ttsReady = false;
                    if (pendingText == null) {
                        return;
                    }
                    String text = pendingText;
                    OnTTSListener listener = pendingListener;
                    // The fields are cleared before the callback so a listener that starts a new
                    // request from inside onSpeechError is not wiped out afterwards.
                    pendingText = null;
                    pendingListener = null;
                    if (listener == null) {
                        return;
                    }
                    listener.onSpeechError(text, -1, "你的手机不支持 Google TTS 阅读: This Language is not supported");
                } else {
                    ttsReady = true;
                    processPendingSpeech();
                }
            } else {
                LogUtil.debug("TTS", "Initilization Failed!");
                ttsReady = false;
                if (pendingText == null) {
                    return;
                }
                String text = pendingText;
                OnTTSListener listener = pendingListener;
                pendingText = null;
                pendingListener = null;
                if (listener == null) {
                    return;
                }
                listener.onSpeechError(text, -1, "你的手机不支持 Google TTS 阅读!");
            }
        }
    };

    @SuppressWarnings("deprecation")
    private void speak(String text, String utteranceId) {
        // From API 21 the utterance ID is passed as its own argument, while older versions pass it
        // through the params map; either way QUEUE_FLUSH drops whatever is playing or queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        } else {
            HashMap<String, String> myHashAlarm = new HashMap<String, String>();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        }
    }

    /**
     * Does nothing until onInit has run, which is why both onStart and onInit call it. A ready
     * engine with non-empty text speaks and leaves the request pending until the
     * utterance-completed callback, empty text completes at once with onSpeechDone, and an engine
     * that is not ready fails the request with onSpeechError.
     */
    private void processPendingSpeech() {
        if (!ttsInitialized || pendingText == null) {
            return;
        }
        if (ttsReady) {
            if (!TextUtils.isEmpty(pendingText)) {
                TGTLanguageType language = this.languageType;
                if (language == null) {
                    language = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());
                }
                tts.setLanguage(language.getLocale());
                // The utterance ID is the text's hashCode as a string, so identical texts share an
                // ID; the completion callback ignores the ID and finishes whichever request is
                // pending.
                speak(pendingText, String.valueOf(pendingText.hashCode()));
            } else {
                String text = pendingText;
                OnTTSListener listener = pendingListener;
                pendingText = null;
                pendingListener = null;
                if (listener != null) {
                    listener.onSpeechDone(text);
                }
            }
            return;
        }
        String text = pendingText;
        OnTTSListener listener = pendingListener;
        pendingText = null;
        pendingListener = null;
        if (listener != null) {
            listener.onSpeechError(text, -1, "你的手机不支持 Google TTS 阅读!");
        }
    }

    private void cancelPendingSpeech() {
        if (pendingText == null) {
            return;
        }
        if (ttsReady) {
            // The engine is stopped only when ready; otherwise the request is just dropped and
            // reported as stopped.
            tts.stop();
        }
        String pendingText = this.pendingText;
        OnTTSListener pendingListener = this.pendingListener;
        this.pendingText = null;
        this.pendingListener = null;
        if (pendingListener != null) {
            pendingListener.onSpeechStopped(pendingText);
        }
    }

    // Fragment LifeCycle ----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tts = new TextToSpeech(getContext(), initListener);
        tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
            @Override
            public void onUtteranceCompleted(String utteranceId) {
                // The engine reports completion on its own thread; posting to the UI thread keeps
                // every read and write of the pending fields on one thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingText != null) {
                            String pendingText = GoogleTtsFragment.this.pendingText;
                            OnTTSListener pendingListener = GoogleTtsFragment.this.pendingListener;
                            GoogleTtsFragment.this.pendingText = null;
                            GoogleTtsFragment.this.pendingListener = null;
                            if (pendingListener != null) {
                                pendingListener.onSpeechDone(pendingText);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (tts != null) {
            // shutdown releases the engine, so the fragment cannot speak again and ttsReady is
            // reset to match.
            tts.stop();
            tts.shutdown();
        }
        ttsReady = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        processPendingSpeech();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelPendingSpeech();
    }
}
