// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which no registry serves:
// the deep link carried by a dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
