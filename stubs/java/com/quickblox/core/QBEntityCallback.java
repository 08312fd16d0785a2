/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.core.QBEntityCallback): the result callback of
 * every request. Requests that yield a value call onSuccess(result, params); requests that yield none
 * call onSuccess(); failures call onError with the server's error texts. The stand-in calls them on
 * the main thread.
 */
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle params);

    void onSuccess();

    void onError(List<String> errors);
}
