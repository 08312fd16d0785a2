/*
 * Call conference types, each holding a fixed numeric code that only toString exposes; video, for
 * example, prints QBConferenceType{value='1'}.
 */
package com.teltalin.gtdollar.core.quickblox;

public enum GTRTCConferenceType {

    QB_CONFERENCE_TYPE_VIDEO(1),
    QB_CONFERENCE_TYPE_AUDIO(2);

    private final int value;

    GTRTCConferenceType(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "QBConferenceType{"
                +"value='"+value + '\''
                +'}';
    }
}
