/*
 * Shows one news item with its comments and lets the user add a comment, delete one, or open its
 * author. The News arrives as an intent extra in setupContent. onServicesReady then inflates the
 * layout, builds the header and adapter, and calls loadComments, which refetches the item by id,
 * replaces the news field, refills the adapter and rebinds the header. Sending goes through the
 * validator: onClickSend validates etMessage, and onValidationSucceeded calls sendComment. A
 * successful send or delete triggers a silent reload and posts EventCircleNewsComment.
 * HeaderView's constructor calls bind, which reads news, so news has to be set before
 * onServicesReady builds the header.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventCircleNewsComment;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.CircleNewsGetResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.CircleNewsCommentsAdapter;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.view.CircleNewsTitleView;
import com.teltalin.gtdollar.ui.view.MultiPhotoGridView;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.DensityUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CircleNewsCommentActivity extends BaseActivity implements CircleNewsCommentsAdapter.OnCircleNewsCommentsAdapterListener, Validator.ValidationListener {

    /**
     * The item on screen. It starts as the intent extra and is replaced by each successful fetch.
     * Every request and HeaderView.bind read it.
     */
    private News news;
    private CircleNewsCommentsAdapter commentsAdapter;
    /**
     * Checks the annotated etMessage when onClickSend calls validate, and reports the result back
     * to this activity.
     */
    private Validator validator;
    /**
     * Created in onServicesReady, added as the recycler view's header, and rebound after every
     * successful fetch.
     */
    private HeaderView headerView;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_message)
    AppCompatEditText etMessage;

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    /**
     * Refetches the news by id and refreshes the adapter and header. When the id is empty nothing
     * runs, so the swipe spinner is not reset here. Only the first load passes true; swipe
     * refreshes and reloads after a send or delete pass false.
     */
    private void loadComments(boolean showProgress) {

        if (!TextUtils.isEmpty(news.getNewsId())) {

            Single<CircleNewsGetResponse> circleNewsGetResponseSingle = APITranslate.withLoginRetry(ApiManager.getApiService().newsGetNews(news.getNewsId()));


            if (showProgress) {
                circleNewsGetResponseSingle = circleNewsGetResponseSingle.compose(Utils.singleWithProgress(this));
            }

            // Callbacks touch views, so results are delivered on the main thread. bindToLifecycle
            // ties the subscription to the activity's lifecycle.
            circleNewsGetResponseSingle.observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<CircleNewsGetResponse>() {
                        @Override
                        public void accept(CircleNewsGetResponse circleNewsGetResponse) throws Exception {

                            if (circleNewsGetResponse.isSuccess()) {
                                // The server's copy replaces the field, so headerView.bind and
                                // later requests use the fresh data.
                                news = circleNewsGetResponse.getNews();
                                commentsAdapter.setItems(circleNewsGetResponse.getNews().getComments());
                                headerView.bind();
                            } else {
                                Utils.showToast(CircleNewsCommentActivity.this, circleNewsGetResponse.getErrorMessage());
                            }
                            // The spinner is stopped in both the success and the failure branch so
                            // that a pull-to-refresh always ends.
                            rotateHeaderListViewFrame.setRefreshing(false);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showToast(CircleNewsCommentActivity.this, throwable.getMessage());
                            rotateHeaderListViewFrame.setRefreshing(false);
                        }
                    });

        }

    }

    /**
     * Only onValidationSucceeded calls this, after checking that news and its id exist. The input
     * is read and cleared before the request, so the text is gone even if the request then fails.
     */
    private void sendComment() {

        String comment = etMessage.getText().toString();
        etMessage.setText("");

        APITranslate.withLoginRetry(ApiManager.getApiService().newsComment(news.getNewsId(), comment))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {

                        if (baseResponse.isSuccess()) {
                            // The list is reloaded without a second progress dialog. The event
                            // tells other EventBus subscribers that this item's comments changed.
                            loadComments(false);
                            EventBus.getDefault().post(new EventCircleNewsComment());
                        } else {
                            Utils.showToast(CircleNewsCommentActivity.this, baseResponse.getErrorMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        Utils.showToast(CircleNewsCommentActivity.this, throwable.getMessage());

                    }
                });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        getSupportActionBar().setTitle(getString(R.string.me_payment_withdraw_comments));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // This is the only source of the initial news. loadComments later swaps in the fetched
        // copy.
        news = (News) getIntent().getParcelableExtra("INTENT_EXTRA_CICLE_NEWS");

    }

    @Override
    public void onCommentClick(final CircleNewsComments comment) {
        // Fetches the comment author. If the response carries a business, its detail screen opens;
        // otherwise a user profile opens for a GTUser built from the comment's user id alone. A
        // failed response or an error shows a toast.
        GTUserManager.getInstance().fetchUserRemote(comment.getUserId(), true)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(CircleNewsCommentActivity.this))
                .subscribe(new Consumer<UserGetSingleResponse>() {
                    @Override
                    public void accept(UserGetSingleResponse user) throws Exception {

                        if (user.isSuccess()) {
                            if (user.getBusiness() != null) {
                                Business business = user.getBusiness();
                                Navigator.openBusinessDetailWithRefresh(CircleNewsCommentActivity.this, business, true);
                            } else {
                                GTUser.Builder builder = new GTUser.Builder();
                                builder.setUserId(comment.getUserId());
                                Navigator.openUserProfile(CircleNewsCommentActivity.this, builder.build(), null);
                            }
                        } else {
                            Utils.showToast(CircleNewsCommentActivity.this, user.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showToast(CircleNewsCommentActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onCommentDelete(CircleNewsComments comment) {

        // Deletes by news id and comment id. On success it reloads and posts the same event as
        // sendComment.
        APITranslate.withLoginRetry(ApiManager.getApiService().newsDeleteComment(news.getNewsId(), comment.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {

                        if (baseResponse.isSuccess()) {
                            loadComments(false);
                            EventBus.getDefault().post(new EventCircleNewsComment());
                        } else {
                            Utils.showToast(CircleNewsCommentActivity.this, baseResponse.getErrorMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showToast(CircleNewsCommentActivity.this, throwable.getMessage());
                    }
                });

    }

    /**
     * Order matters here. The layout must be set before ButterKnife.bind. The header and adapter
     * must exist before loadComments, whose callback uses both. The adapter gets this activity as
     * its listener for comment clicks and deletes.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_circle_news_comment);
        ButterKnife.bind(this);

        etMessage.requestFocus();

        validator = new Validator(this);
        validator.setValidationListener(this);
        // In IMMEDIATE mode, saripaar stops at the first failing rule. With one annotated field,
        // onValidationFailed receives that single error.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        headerView = new HeaderView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addHeaderView(headerView.getView());
        commentsAdapter = new CircleNewsCommentsAdapter(this, this);
        recyclerView.setAdapter(commentsAdapter);

        // The swipe gesture works over both the list and the empty view, so pull-to-refresh still
        // works when there are no comments.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(false);
            }
        });

        // Only this first load shows a progress dialog.
        loadComments(true);
    }

    @OnClick(R.id.iv_send)
    public void onClickSend(View view) {

        // The keyboard is hidden before validation runs, so it is already gone when the error
        // dialog or progress appears.
        Utils.hideKeyboard(this, etMessage);

        validator.validate();
    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {

        // A valid text is sent only when there is a news item with an id; otherwise nothing
        // happens and the text stays in the box.
        if (news != null && !TextUtils.isEmpty(news.getNewsId())) {
            sendComment();
        }

    }

    /**
     * Header row of the comment list. Its layout is inflated and its views are bound in field
     * initializers, which run before the constructor body calls bind. Initializers run in textual
     * order, so rootView must stay above unbinder.
     */
    public class HeaderView {
        @BindView(R.id.iv_image)
        SimpleDraweeView ivImage;

        @BindView(R.id.circle_news_title_view)
        CircleNewsTitleView circleNewsTitleView;

        @BindView(R.id.postDuration)
        TextView postDuration;

        @BindView(R.id.postTitle)
        TextView postTitle;


        @BindView(R.id.mulity_photo_grid_view)
        MultiPhotoGridView mulityPhotoGridView;

        /**
         * The layout is inflated with no parent because the recycler view attaches it as a header;
         * hence the lint suppression on the constructor.
         */
        private View rootView = LayoutInflater.from(CircleNewsCommentActivity.this).inflate(R.layout.include_circle_news_comment_header, null, false);

        private Unbinder unbinder = ButterKnife.bind(this, rootView);

        @SuppressLint("InflateParams")
        public HeaderView() {

            bind();

        }

        /**
         * Picks the avatar: the sharer if there is one, else the creator. If the chosen person has
         * no photo, it falls back to the bundled ic_business_adult drawable, and it never tries
         * the creator's photo instead. The drawable is also used when neither person exists.
         */
        private void loadHeaderImage(News news) {

            if (news.getSharedBy() != null) {
                if (TextUtils.isEmpty(news.getSharedBy().getProfilePhoto())) {
                    // A res: URI whose path is the drawable id, which Fresco loads from local
                    // resources.
                    ivImage.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build());
                } else {
                    ivImage.setImageURI(Uri.parse(news.getSharedBy().getProfilePhoto()));
                }
            } else if (news.getCreatedBy() != null) {
                if (TextUtils.isEmpty(news.getCreatedBy().getProfilePhoto())) {
                    ivImage.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build());
                } else {
                    ivImage.setImageURI(Uri.parse(news.getCreatedBy().getProfilePhoto()));
                }

            } else {

                ivImage.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build());
            }
        }


        /**
         * Fills the header for a business attachment. The image is taken from the outer news
         * field, which bind also passes as the parameter, so both are the same object. The grid
         * shows the business photo only when it has one, and hides itself when the list is empty.
         */
        private void bindBusinessHeader(News news, Business business) {

            loadHeaderImage(CircleNewsCommentActivity.this.news);

            List<PhotoModel> list = new ArrayList<>();

            if (!TextUtils.isEmpty(business.getPhotoUrl())) {
                list.add(new PhotoModel(business.getPhotoUrl(), 0.55));
            }

            showPhotos(mulityPhotoGridView, list);

            mulityPhotoGridView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);

            postTitle.setText(business.getName());

            // For a shared item, the sharer's last-updated time is shown; otherwise the business's
            // creation time. A zero time falls back to now, so it displays as just posted.
            long time = CircleNewsCommentActivity.this.news.getSharedBy() != null ? news.getSharedBy().getLastUpdated() : business.getCreatedAt();

            if (time == 0) {
                time = System.currentTimeMillis();
            }

            postDuration.setText(TimeFormatterUtil.formatRelativeTime(time));

        }

        private void bindPostHeader(News news, BusinessPost post) {

            loadHeaderImage(CircleNewsCommentActivity.this.news);

            List<PhotoModel> list = new ArrayList<>();

            // Description photos take precedence. The single profile photo is used only when that
            // list is null or empty.
            if (post.getDescriptionPhotos() != null && post.getDescriptionPhotos().size() > 0) {
                list.addAll(post.getDescriptionPhotos());
            } else if (!TextUtils.isEmpty(post.getProfilePhoto())) {
                list.add(new PhotoModel(post.getProfilePhoto(), 0.6));
            }

            showPhotos(mulityPhotoGridView, list);

            mulityPhotoGridView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);

            postTitle.setText(post.getTitle());

            // Same time rule as the business header: the sharer's last update if shared, otherwise
            // the post's creation time, with zero replaced by now.
            long time = CircleNewsCommentActivity.this.news.getSharedBy() != null ? news.getSharedBy().getLastUpdated() : post.getCreatedAt();

            if (time == 0) {
                time = System.currentTimeMillis();
            }

            postDuration.setText(TimeFormatterUtil.formatRelativeTime(time));
        }

        /**
         * Same shape as the business header, using the service's photo, name and creation time.
         */
        private void bindServiceHeader(News news, BusinessService service) {

            loadHeaderImage(CircleNewsCommentActivity.this.news);

            List<PhotoModel> list = new ArrayList<>();

            if (!TextUtils.isEmpty(service.getPhotoUrl())) {
                list.add(new PhotoModel(service.getPhotoUrl(), 0.6));
            }

            showPhotos(mulityPhotoGridView, list);

            mulityPhotoGridView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);

            postTitle.setText(service.getName());

            long time = CircleNewsCommentActivity.this.news.getSharedBy() != null ? news.getSharedBy().getLastUpdated() : service.getCreatedAt();

            if (time == 0) {
                time = System.currentTimeMillis();
            }

            postDuration.setText(TimeFormatterUtil.formatRelativeTime(time));

        }

        /**
         * Gives the grid the screen width minus three margin pairs. For example, a 1080 px screen,
         * a 48 px activity margin, 40 dp at density 3 (120 px) and a 24 px normal margin give 1080
         * - 96 - 240 - 48 = 696 px.
         */
        private void showPhotos(MultiPhotoGridView photoGridView, List<PhotoModel> list) {

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            // Grid width: screen width minus the margins taken on both sides
            photoGridView.showPhotos(point.x
                    - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2
                    - DensityUtil.dpToPx(CircleNewsCommentActivity.this, 40.0F) * 2
                    - getResources().getDimensionPixelOffset(R.dimen.margin_normal) * 2, 3, list);
        }

        /**
         * Chooses a header layout by news type and casts the attachment to match, so the
         * attachment's class must agree with the type. For any other type, the photos, title and
         * time keep their previous values, but the title view always receives the news.
         */
        public void bind() {
            switch (news.getNewsType()) {
                case EBusiness:
                    bindBusinessHeader(news, (Business) news.getAttachment());
                    break;
                case EService:
                    bindServiceHeader(news, (BusinessService) news.getAttachment());
                    break;
                case EPost:
                    bindPostHeader(news, (BusinessPost) news.getAttachment());
                    break;
                default:
                    break;
            }

            circleNewsTitleView.setContent(news);
        }

        /**
         * The root view handed to the recycler view as its header.
         */
        public View getView() {
            return rootView;
        }
    }
}
