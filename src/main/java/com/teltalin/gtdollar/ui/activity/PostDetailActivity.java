/*
 * Shows one business post as a title, a relative-time line naming the posting business, a photo
 * grid and the body text, with a menu for sharing it. setupContent reads the post, post id,
 * business and origin flag from the launching intent. onServicesReady then inflates and binds the
 * layout, builds a stub post from the id when only an id was passed, renders what is already known
 * and requests the full post. The fetched post and business replace the held fields and the views
 * are rendered again. The share dialog reads whichever post object is held when an item is chosen.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventCircleNewsShared;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.gtdollar.ui.view.MultiPhotoGridView;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostDetailActivity extends BaseActivity {
    private static final String logTag = LogUtil.getTag(PostDetailActivity.class);

    @BindView(R.id.bt_view_container)
    GTButton            btViewContainer;
    @BindView(R.id.tv_post_title)
    TextView            tvPostTitle;
    @BindView(R.id.tv_time)
    TextView            tvTime;
    @BindView(R.id.mulity_photo_grid_view)
    MultiPhotoGridView  multiPhotoGridView;
    @BindView(R.id.tv_content)
    TextView            tvContent;

    /**
     * Starts as the intent's post or an id-only stub and is replaced by the fetched copy;
     * rendering and every share path read it.
     */
    private BusinessPost post;
    /**
     * Consulted only when the intent carried no post object.
     */
    private String       postId    = null;
    /**
     * Null hides the view-business button; set from the intent and then from the fetch result.
     */
    private Business     business;
    /**
     * True makes the view-business button close this screen instead of opening the business
     * detail.
     */
    private boolean      fromBusiness = false;

    /**
     * Shares the post to the circle feed while a progress indicator shows. On an ok response it
     * opens the main screen at index 3 and posts an EventCircleNewsShared on the default bus. A
     * failed response or an error shows its message in a snackbar.
     */
    private void shareToCircle(final BusinessPost business) {
        CircleManager
                .getInstance()
                .sharePost(business)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.isOk()) {
                            Navigator.openMainAtIndex(PostDetailActivity.this, true, 3);
                            EventBus.getDefault().post(new EventCircleNewsShared());
                        } else {
                            Utils.showSnackbarText(PostDetailActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(PostDetailActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Sends the post id under the key postId with an increment of 1; a successful response is
     * ignored and only errors are shown, as a snackbar.
     */
    private void recordPostView(String postId) {
        Map<String, String> params = new HashMap<>();
        params.put("postId", postId);
        CircleManager
                .getInstance()
                .incNewsShared(params, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(PostDetailActivity.this, throwable.getMessage());
                    }
                });
    }

    private void refreshViews() {
        // Visibility is set before the null check, so the button follows business even when no
        // post is held.
        btViewContainer.setVisibility((business != null) ? View.VISIBLE : View.GONE);
        if (post == null) {
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(post.getTitle());
        }
        String postTime = "";
        if (post != null) {
            // The last-modified time wins over the creation time; null or 0 counts as missing, and
            // with both missing the time text stays empty.
            if (post.getLastModifiedAt() != null && post.getLastModifiedAt() != 0){
                postTime = TimeFormatterUtil.formatRelativeTime(post.getLastModifiedAt());
            } else if (post.getCreatedAt() != null && post.getCreatedAt() != 0){
                postTime = TimeFormatterUtil.formatRelativeTime(post.getCreatedAt());
            }
        }
        // Example: with a time of "2h ago" and a business named Cafe, the line becomes "2h ago - "
        // plus the posted-by string and " Cafe"; with no business it is only the time.
        String postTitle = postTime;
        if (business != null) {
            postTitle += " - " + getString(R.string.nearby_circle_post_posted_by) + " " + business.getName();
        }
        tvPostTitle.setText(post.getTitle());
        tvTime.setText(postTitle);

        List<PhotoModel> photoModels = new ArrayList<>();
        // Description photos take priority; the single profile photo, created with 0.6 as its
        // second argument, is used only when there are none.
        if (post.getDescriptionPhotos() != null && post.getDescriptionPhotos().size() > 0) {
            photoModels.addAll(post.getDescriptionPhotos());
        } else if (!TextUtils.isEmpty(post.getProfilePhoto())) {
            photoModels.add(new PhotoModel(post.getProfilePhoto(), 0.6d));
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Usable width is the screen width minus the horizontal margin on both sides, e.g. 1080 px
        // minus 2 × 16 px gives 1048 px.
        int contentWidth = size.x - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2;
        multiPhotoGridView.showPhotos(contentWidth, 4, photoModels);

        // An empty photo list hides the grid entirely.
        if (photoModels.size() > 0) {
            multiPhotoGridView.setVisibility(View.VISIBLE);
        } else {
            multiPhotoGridView.setVisibility(View.GONE);
        }
        tvContent.setText(post.getContent());
    }

    /**
     * Fetches by the held post's mid, which even the id-only stub has. The result array holds the
     * post at index 0 and its business at index 1, and both overwrite the fields before the views
     * are rendered again. On error only a snackbar shows and the earlier rendering stays.
     */
    private void loadPostDetails() {
        BusinessManager
                .getInstance()
                .getBusinessPost(post.getMid())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object[]>() {
                    @Override
                    public void accept(Object[] objects) throws Exception {
                        post = (BusinessPost) objects[0];
                        business = (Business) objects[1];
                        refreshViews();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(PostDetailActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Show the share dialog.
     */
    private void showShareDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.contacts_user_contact_btn_share));
        // The order of these items fixes the indices handled below: 0 friend, 1 circle, 2 others.
        final CharSequence[] shareItems = new CharSequence[]{
                getString(R.string.meta_share_to_friend),
                getString(R.string.meta_share_to_circle),
                getString(R.string.meta_share_to_others),
        };
        builder.setItems(shareItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedItemIndex) {
                switch (selectedItemIndex) {
                    case 0:
                        // Wraps the post as a post-type share chat carrying its owner id and
                        // passes it, with the business id, to the contact picker.
                        GTShareChat shareChat = new GTShareChat(GTShareChat.TShareType.EPost, post.getMid(), post.getProfilePhoto(), post
                                .getTitle(), post.getContent());
                        shareChat.setOwnerId(post.getOwnerId());
                        Navigator.openContactSelect(PostDetailActivity.this,
                                new OperationShareToFriend(shareChat, post.getBusinessId()));
                        break;
                    case 1:
                        shareToCircle(post);
                        break;
                    case 2:
                        // External sharing does nothing when the post has no mid. Otherwise a
                        // share_post analytics event is logged, the share is reported to the
                        // server, and the share sheet opens.
                        if (!TextUtils.isEmpty(post.getMid())) {
                            FireBaseUtils.logEvent(PostDetailActivity.this, new FireBaseUtils.FireBaseItem.Builder()
                                    .setPostId(post.getMid())
                                    .setPostContent(post.getContent())
                                    .build("share_post"));
                            recordPostView(post.getMid());
                            ShareSDKHelper.shareBusinessPost(PostDetailActivity.this, post);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        builder.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                builder.create().dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // The extra keys are plain string literals, so the launching code must use exactly these
        // names.
        post = getIntent().getParcelableExtra("INTENT_EXTRA_POST");
        postId = getIntent().getStringExtra("INTENT_EXTRA_POST_ID");
        business = getIntent().getParcelableExtra("INTENT_EXTRA_BUSINESS");
        fromBusiness = getIntent().getBooleanExtra("INTENT_EXTRA_IS_FROM_BUSINESS", false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        // Sets the title early from the intent's post; refreshViews sets it again once the layout
        // is bound.
        if (post != null) {
            getSupportActionBar().setTitle(post.getTitle());
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // Views are inflated and bound only here, so rendering and the fetch cannot run before
        // this point.
        setContentView(R.layout.activity_post_detail);
        ButterKnife.bind(this);
        // With neither a post nor an id there is nothing to show, so the screen closes. With only
        // an id, a stub post carrying that mid lets rendering and the fetch go ahead.
        if (post == null) {
            if (TextUtils.isEmpty(postId)) {
                finish();
                return;
            } else {
                post = new BusinessPost();
                post.setMid(postId);
            }
        }
        // Shows the intent data at once; the fetch result replaces it when it arrives.
        refreshViews();
        loadPostDetails();
    }

    @OnClick(R.id.bt_view_container)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_view_container:
                // Opened from the business page, the button returns there by closing; otherwise it
                // opens the business detail, passing true.
                if (fromBusiness) {
                    finish();
                } else {
                    Navigator.openBusinessDetailWithRefresh(this, business, true);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated menu creation from adding the share item twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_post_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every other item, home/up included, goes to the
        // base class.
        switch (item.getItemId()) {
            case R.id.menu_item_share: {
                showShareDialog();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
