// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which no registry serves:
// reads a dynamic link from the intent that opened the app, with no outside call. A link is an
// intent data URI with a "link" query parameter (the deep link); anything else gives a null
// result. The answer comes as a completed Task (served Play services tasks).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String deepLink = null;
        if (data != null && data.isHierarchical()) {
            deepLink = data.getQueryParameter("link");
        }
        if (deepLink == null || deepLink.isEmpty()) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(deepLink)));
    }
}
