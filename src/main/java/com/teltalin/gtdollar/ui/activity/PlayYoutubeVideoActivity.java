/*
 * Plays a YouTube video whose address arrives in the launching intent. setupContent sets the
 * action bar and reads the address; onServicesReady inflates the layout, places a
 * YouTubePlayerFragment in its container and starts the player with an API key from the string
 * resources. Once the player is ready it loads the video id taken from the address, and when no id
 * can be found nothing is loaded.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

public class PlayYoutubeVideoActivity extends BaseActivity {
    @BindView(R.id.fragment_layout)
    RelativeLayout fragmentLayout;
    private YouTubePlayerFragment playerFragment;
    /**
     * Null when the intent carries no such extra; only read inside the player's ready callback.
     */
    private String videoUrl;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Play Video");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        videoUrl = getIntent().getStringExtra("INTENT_EXTRA_VIDEO_URL");
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_play_youtube_video);
        ButterKnife.bind(this);
        playerFragment = new YouTubePlayerFragment();
        // replace removes any fragment already in the container, and commit runs the transaction
        // asynchronously rather than at once.
        getFragmentManager().beginTransaction().replace(R.id.fragment_layout, playerFragment).commit();
        playerFragment.initialize(getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // The id is extracted twice from the same address; an empty id leaves the player
                // without a video, and loadVideo starts playback as soon as it loads.
                if (!TextUtils.isEmpty(Utils.extractYoutubeId(videoUrl))) {
                    youTubePlayer.loadVideo(Utils.extractYoutubeId(videoUrl));
                }
            }

            // Initialisation failures are ignored, so the user sees an empty player with no
            // message.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }
}
