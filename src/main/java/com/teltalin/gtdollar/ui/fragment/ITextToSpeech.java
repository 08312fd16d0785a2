/*
 * Declares only the callback contract through which one speech request reports that it finished,
 * was stopped or failed.
 */
package com.teltalin.gtdollar.ui.fragment;

public interface ITextToSpeech {

    // Listener
    public interface OnTTSListener {

        public void onSpeechDone(String text);

        public void onSpeechStopped(String text);

        public void onSpeechError(String text, int status, String errorMessage);
    }
}
