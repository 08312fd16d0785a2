// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves: the player fragment (a framework Fragment). The YouTube
// app that plays the videos is not on this host, so initialization reports SERVICE_MISSING to the
// listener, on the main thread, as the API does when the YouTube service is missing.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    public YouTubePlayerFragment() {
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFailure(YouTubePlayerFragment.this,
                        YouTubeInitializationResult.SERVICE_MISSING);
            }
        });
    }
}
