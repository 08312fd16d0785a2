// Stand-in for Crashlytics (com.crashlytics.android), which no registry serves: the crash
// reporting kit started through Fabric. It reports nothing outside the process; uncaught
// exceptions go on to the platform's handler as usual.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
