package com.rennetec.library;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;

/** One action the server's action map attaches to an event name, by its type. */
public class ServerAction implements Serializable {

    private final String type;

    public ServerAction(Context context, JSONObject json) {
        type = json.optString("type", "");
    }

    public String getType() {
        return type;
    }
}
