// Stand-in for Google Play services Plus (com.google.android.gms.plus), which no registry serves
// any more: the extras a Plus client carries. Named only by the app's stray copy of a GMS-internal
// class (com/google/android/gms/plus/zzc.java), which is left out of the build.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {

    public PlusCommonExtras() {
    }
}
