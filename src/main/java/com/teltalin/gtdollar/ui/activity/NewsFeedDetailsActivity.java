/*
 * Displays one news-feed notification passed in the launching intent. Its subject becomes the
 * action-bar title, and its summary and formatted creation time fill two bound text views.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.TimeFormatterUtil;

public class NewsFeedDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_newsfeed_description)
    TextView tvNewsfeedDescription;
    @BindView(R.id.tv_newsfeed_create_at)
    TextView tvNewsfeedCreateAt;
    private NewsFeedNotification notification;

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_newsfeed_general);
        // The extra may be absent; a null notification leaves the title and both text views
        // unfilled.
        notification = getIntent().getParcelableExtra("INTENT_EXTRA_NEWSFEED_BASE");
        ButterKnife.bind(this);
        // The text views are filled inside this action-bar check, so without an action bar they
        // stay empty even when a notification was passed.
        if (getSupportActionBar() != null) {
            if (notification != null) {
                getSupportActionBar().setTitle(notification.getSubject());
                tvNewsfeedDescription.setText(notification.getSummary());
                tvNewsfeedCreateAt.setText(TimeFormatterUtil.formatDateTime(notification.getCreatedAt2()));
            }
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }
}
