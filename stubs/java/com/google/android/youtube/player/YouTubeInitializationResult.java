// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves: the outcome of initializing a player. The YouTube app is not on this host.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
