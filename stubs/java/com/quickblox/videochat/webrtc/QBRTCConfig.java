/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.videochat.webrtc.QBRTCConfig): call settings.
 * The answer interval (seconds) is how long a caller waits for an answer before onUserNotAnswer.
 */
package com.quickblox.videochat.webrtc;

public final class QBRTCConfig {

    private static long answerTimeInterval = 60;

    private QBRTCConfig() {
    }

    public static synchronized void setAnswerTimeInterval(long seconds) {
        answerTimeInterval = seconds;
    }

    public static synchronized long getAnswerTimeInterval() {
        return answerTimeInterval;
    }
}
