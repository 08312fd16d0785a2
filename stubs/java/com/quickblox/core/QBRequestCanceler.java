/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.core.QBRequestCanceler): handle of a running
 * request. Cancelling before the answer is delivered means the callback is never called.
 */
package com.quickblox.core;

public class QBRequestCanceler {

    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    /** Stand-in internal: whether the request was cancelled. */
    public boolean isCanceled() {
        return canceled;
    }
}
