/*
 * Non-instantiable holder that inherits the BaseColumns column-name constants and declares three
 * marker annotation types, each with no members and kept only in source.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.provider.BaseColumns;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ChatConstants implements BaseColumns {

    private ChatConstants() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageDirection {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageStatus {
    }
}
