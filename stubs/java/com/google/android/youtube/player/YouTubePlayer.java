// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves: a player handed to the listener after a successful
// initialization (which this host never reaches). Members are named as the project calls them:
// a(String) plays a video by id, a(boolean) sets full screen, b(boolean) shows the full-screen button.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void a(String videoId);

    void a(boolean fullscreen);

    void b(boolean show);

    /** What initializes players: the player fragment. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
