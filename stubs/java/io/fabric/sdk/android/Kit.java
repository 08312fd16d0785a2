// Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: the kind of a kit that
// Fabric starts (Crashlytics here).
package io.fabric.sdk.android;

public abstract class Kit {
}
