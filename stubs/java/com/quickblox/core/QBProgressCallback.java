/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.core.QBProgressCallback): transfer progress of
 * a content upload or download, in percent (0..100).
 */
package com.quickblox.core;

public interface QBProgressCallback {

    void onProgressUpdate(int progress);
}
