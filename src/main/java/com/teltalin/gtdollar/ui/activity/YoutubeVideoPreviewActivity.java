/*
 * Preview screen for a YouTube video link passed in the intent. setupContent only reads the URL
 * and the business service from the extras. onServicesReady then inflates the layout, shows the
 * URL and a thumbnail, and prepares the player callback. Tapping play embeds a YouTube player
 * fragment that loads the extracted video id. Tapping save uploads the URL for the service,
 * returns it as the activity result and posts a service-update event.
 */
package com.teltalin.gtdollar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventServiceUpdate;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class YoutubeVideoPreviewActivity extends BaseActivity {

    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivThumbnail)
    ImageView ivThumbnail;

    private String videoUrl;
    private String videoId;
    private YouTubePlayerFragment playerFragment;
    private BusinessService businessService;
    /**
     * Assigned in onServicesReady and passed to initialize by loadPlayer; the play click handler
     * is bound in that same method, so the listener is already set when play is tapped.
     */
    private YouTubePlayer.OnInitializedListener initializedListener;


    /**
     * Each call creates a new player fragment and swaps it into fragment_layout; initialize
     * reports back through initializedListener.
     */
    private void loadPlayer() {
        playerFragment = new YouTubePlayerFragment();
        getFragmentManager().beginTransaction().replace(R.id.fragment_layout, playerFragment).commit();
        playerFragment.initialize(getString(R.string.google_api_key), initializedListener);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // action bar title and display flags
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_business_preview);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // Both extras are read by key; if the URL extra is missing, videoUrl stays null and
        // onServicesReady skips the preview.
        videoUrl = getIntent().getStringExtra("INTENT_EXTRA_VIDEO_URL");
        businessService = getIntent().getParcelableExtra("INTENT_EXTRA_SERVICE");

    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // The layout is set and the views are bound here rather than in setupContent, so no view
        // field or click handler exists until services are ready.
        setContentView(R.layout.activity_preview_youtube_video);
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(videoUrl)) {
            tvUrl.setText(videoUrl);
            // The id extracted from the URL is inserted into the thumbnail address and also kept
            // in videoId for the player callback.
            String thumbnailUrl = "http://img.youtube.com/vi/" + Utils.extractYoutubeId(videoUrl) + "/0.jpg";
            videoId = Utils.extractYoutubeId(videoUrl);
            Uri uri = Uri.parse(thumbnailUrl);
            ivThumbnail.setImageURI(uri);
        }
        initializedListener = new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult result) {

            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                YouTubePlayer player, boolean wasRestored) {
                // set player options, then hand it the extracted video id
                player.setShowFullscreenButton(false);
                player.setFullscreen(false);
                // videoId was set only if the URL was non-empty.
                player.loadVideo(videoId);
            }
        };
    }


    @OnClick(R.id.ivPlay)
    public void playVideo() {
        loadPlayer();
        // The play icon and thumbnail are hidden so the player shows in their place; with the icon
        // gone, play cannot be tapped again.
        ivPlay.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_save)
    public void uploadVideo() {
        // The upload sends the video URL with the service type name and the service's mid; the
        // result is handled on the main thread behind a progress indicator.
        MediaUploadObserver.uploadImageUrl(videoUrl, MediaUploadObserver.TObjectType.GT_TYPE_SERVICE.getTypeName(), businessService.getMid()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).compose(Utils.<FileUploadResponse>singleWithProgress(this)).subscribe(new Consumer<FileUploadResponse>() {
            @Override
            public void accept(FileUploadResponse fileUploadResponse) throws Exception {
                if (!fileUploadResponse.isOk()) {
                    Utils.showSnackbarText(YoutubeVideoPreviewActivity.this, fileUploadResponse.getErrorMessage());
                } else {
                    // On success the caller gets the same URL back under the extra key it was read
                    // from, the activity finishes, and an EventServiceUpdate is posted on the
                    // default EventBus.
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_EXTRA_VIDEO_URL", videoUrl);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    EventBus.getDefault().post(new EventServiceUpdate());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(YoutubeVideoPreviewActivity.this, throwable.getMessage());
            }
        });
    }

}
