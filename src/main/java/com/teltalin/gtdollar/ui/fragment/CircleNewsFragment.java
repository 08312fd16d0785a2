/*
 * Shows a paged, swipe-to-refresh feed of circle news items (business posts, services and
 * businesses) and handles the actions the adapter reports on an item: follow, like, share,
 * comment, comment delete, profile and detail navigation. Cached news is shown first, then
 * loadNews fetches page 1 and further pages of 20 as the list scrolls, with currentPage and
 * hasMoreData holding the paging state between calls. Most actions call a manager or ApiManager
 * Single, observe on the main thread and bind to the fragment lifecycle. On success they change
 * the tapped News object in place and call adapter.notifyDataSetChanged() to redraw it instead of
 * reloading. Tapping the bee animation chains a business lookup, a red packet claim and a circle
 * share before showing a result dialog, and sharing an item to the circle also claims a red
 * packet. EventBus events for new posts, shares and comments reload page 1, and balance updates
 * rebuild the options menu that holds the VIP item.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.event.EventCircleNewsComment;
import com.teltalin.gtdollar.core.event.EventCircleNewsShared;
import com.teltalin.gtdollar.core.event.EventCircleNewsUpdate;
import com.teltalin.gtdollar.core.event.EventPostCreate;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.CircleNewsManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessFollowResponse;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
import com.teltalin.gtdollar.core.net.response.BusinessLikeResponse;
import com.teltalin.gtdollar.core.net.response.CircleNewsCommentsAddResponse;
import com.teltalin.gtdollar.core.net.response.CircleNewsGetResponse;
import com.teltalin.gtdollar.core.net.response.ListMyNewsResponse;
import com.teltalin.gtdollar.core.net.response.PaymentGetRedPacketResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.CircleNewsAdapter;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.view.BeeAnimationSurfaceView;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.melnykov.fab.FloatingActionButton;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements the adapter's item callbacks, the bee surface view's tap callback and Saripaar's
 * validation callbacks, so the list, the animation and the comment validator all report back into
 * this one fragment.
 */
public class CircleNewsFragment extends BaseFragment implements CircleNewsAdapter.OnCircleNewsAdapterListener, BeeAnimationSurfaceView.OnBezierSurfaceViewListener, Validator.ValidationListener {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView unbinds it and sets it to
     * null, after which the bound view fields are null, which is why several asynchronous
     * callbacks check a view for null before touching it.
     */
    private Unbinder unbinder = null;

    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * These annotations make etMessage the field the validator checks: an empty comment sends
     * validation to onValidationFailed with the empty-field message, and sendComment never runs.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_message)
    AppCompatEditText etMessage;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.bee_animation_surface_view)
    BeeAnimationSurfaceView beeAnimationSurfaceView;

    /**
     * One-based number of the last list page loaded successfully. A load-more asks for currentPage
     * + 1 and only advances this on success, so after a failed page the same page is asked for
     * again; a pull-to-refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Recomputed after each successful load as "the page came back full (20 items)"; the load-more
     * listener returns it to decide whether scrolling to the end should ask for another page.
     */
    private boolean hasMoreData = false;

    private CircleNewsAdapter adapter;

    private String title;

    private Validator validator;

    /**
     * News item whose comment box is open; set by onCommentClick and read by sendComment, so a
     * sent comment goes to the item tapped last, not necessarily the one on screen.
     */
    private News selectedNews;

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The nearby-circle title is used only when there are no arguments at all; arguments that
        // lack the title key leave title null.
        title = getArguments() != null ? getArguments().getString("INTENT_EXTRA_ACTIVITY_TITLE") : getString(R.string.nearby_circle_title);
    }

    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_circle_news, container, false);

        // Binding happens before the toolbar and validator are set up, and the returned Unbinder
        // is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, v);

        // The toolbar is looked up again on the inflated view and given the title chosen in
        // onCreate.
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setTitle(title);

        // The validator reads the annotations on this fragment's fields; validate() in onClickSend
        // then calls back onValidationSucceeded or onValidationFailed on this instance.
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        return v;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        // The list shows recyclerViewEmptyView whenever the adapter has no items; its text is set
        // to the no-records message after the first successful load.
        recyclerView.setEmptyView(recyclerViewEmptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets this fragment as its listener, so taps on follow, like, share, comment,
        // profile and the item itself arrive at the callbacks below.
        adapter = new CircleNewsAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        // The adapter also serves as the divider visibility provider, so it decides per row
        // whether the padded divider drawable is drawn.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .visibilityProvider(adapter)
                        .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                        .build());


        // Reaching the end of the list calls loadNews(false, true), which asks for the page after
        // currentPage; hasMoreData() gates this, so a short last page stops further requests.
        recyclerView.setOnLoadMoreListener(new GTRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNews(false, true);
            }

            @Override
            public boolean hasMoreData() {
                return hasMoreData;
            }
        });

        // Any scroll state change closes an open comment box: the keyboard is hidden, the input
        // row is removed and the FAB shown again, undoing what onCommentClick set up.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (textInputLayout != null && textInputLayout.getVisibility() == View.VISIBLE) {
                    Utils.hideKeyboard(getActivity(), etMessage);
                    textInputLayout.setVisibility(View.GONE);
                    fab.setVisibility(View.VISIBLE);
                }
            }
        });

        // Lets the swipe gesture start from the list or from the empty view, so an empty feed can
        // still be pulled to refresh.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        // Pull-to-refresh reloads page 1 without a progress dialog, replacing the items and
        // resetting paging.
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews(false, false);
            }
        });

        // The FAB, which opens post creation, is hidden for users who have no business of their
        // own.
        if (BusinessManager.getInstance().getMyBusiness() == null) {
            fab.setVisibility(View.GONE);
        }

        // Attaching the FAB to the list makes it hide and reappear as the list scrolls.
        fab.attachToRecyclerView(recyclerView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPostCreate(getActivity());
            }
        });

        // Cached news fills the list first, then a network reload of page 1 always follows,
        // whether the cache load succeeded or failed. The null checks skip the reload when the
        // view has already been unbound.
        CircleNewsManager.getInstance().loadCachedNews().observeOn(AndroidSchedulers.mainThread()).compose(this.<List<News>>bindToLifecycle()).subscribe(new Consumer<List<News>>() {
            @Override
            public void accept(List<News> newses) throws Exception {
                adapter.setItems(newses);
                if (rotateHeaderListViewFrame != null) {
                    rotateHeaderListViewFrame.setRefreshing(true);
                    loadNews(false, false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (rotateHeaderListViewFrame != null) {
                    rotateHeaderListViewFrame.setRefreshing(true);
                    loadNews(false, false);
                }
            }
        });

        // Registers this fragment so a tap on a bee arrives at onBeeTapped.
        beeAnimationSurfaceView.setOnBezierSurfaceViewListener(this);

        // The back key clears the draft and hides the input row; returning false lets the back
        // press still reach its normal handling.
        etMessage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    etMessage.setText("");
                    if (textInputLayout != null && textInputLayout.getVisibility() == View.VISIBLE) {
                        textInputLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating so that a rebuild after invalidateOptionsMenu does
        // not add a second copy of the items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_circle_main, menu);
        MenuItem vipMenuItem = menu.findItem(R.id.action_vip);
        // The VIP item is shown only when an account balance is loaded and it carries a Hongli
        // package; EventAccountBalanceUpdate rebuilds the menu so this is checked again.
        PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();
        if (accountBalance != null && accountBalance.getHongliPackage() != null) {
            vipMenuItem.setVisible(true);
        } else {
            vipMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each menu item only navigates; the result of the superclass call is still returned for
        // every item.
        if (id == R.id.action_circle) {
            Navigator.openCircleList(getContext(), getContext().getString(R.string.me_my_circle_title), CircleFragment.TCurrentOperationType.EOperationViewDetail, null);
        } else if (id == R.id.action_post) {
            Navigator.openPostList(getContext());
        } else if (id == R.id.action_vip) {
            Navigator.openBeeCommerce(getContext());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // Releasing the binding here clears the view fields, so pending callbacks that reach null
        // views skip their work through their null checks.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /* Starts the bee animation with a random bee count (1 to 5) */
    public void startBeeAnimation() {
        // The null check covers calls made after the view was unbound.
        if (beeAnimationSurfaceView != null) {
            int randomBeeCount = (new Random().nextInt(5) % 5) + 1;
            beeAnimationSurfaceView.setBeeCount(randomBeeCount);
        }
    }

    public void stopBeeAnimation() {
        // Same null guard as startBeeAnimation; stopping removes all bees from the surface view.
        if (beeAnimationSurfaceView != null) {
            beeAnimationSurfaceView.stopAllBees();
        }
    }

    @Override
    public void onGroupClick(final News news) {
        // Posts and services name their business through getBusinessId, while a business item uses
        // its own mid. Any other type leaves the id null, and no request is made.
        String businessId = null;
        switch (news.getNewsType()) {
            case EPost:
                businessId = ((BusinessPost) news.getAttachment()).getBusinessId();
                break;
            case EService:
                businessId = ((BusinessService) news.getAttachment()).getBusinessId();
                break;
            case EBusiness:
                businessId = ((Business) news.getAttachment()).getMid();
                break;
        }

        if (!TextUtils.isEmpty(businessId)) {
            BusinessManager.getInstance().followBusiness(businessId).observeOn(AndroidSchedulers.mainThread()).compose(this.<BusinessFollowResponse>bindToLifecycle()).subscribe(new Consumer<BusinessFollowResponse>() {
                @Override
                public void accept(BusinessFollowResponse response) throws Exception {
                    if (response.isOk()) {
                        // After a successful follow the contact list is refreshed from the server
                        // in the background; its result is ignored and errors are only printed.
                        ContactBusinessManager.getInstance().fetchContactsFromServer().compose(CircleNewsFragment.this.bindToLifecycle()).subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                        Utils.showSnackbar(getActivity(), R.string.nearby_business_alert_flow_business);
                        // Stores the server's updated insight on the item's own data, so
                        // adapter.notifyDataSetChanged() redraws the follow state without a reload.
                        switch (news.getNewsType()) {
                            case EPost:
                                ((BusinessPost) news.getAttachment()).setInsight(response.getInsight());
                                break;
                            case EService:
                                ((BusinessService) news.getAttachment()).setInsight(response.getInsight());
                                break;
                            case EBusiness:
                                ((Business) news.getAttachment()).setInsight(response.getInsight());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(getActivity(), throwable.getMessage());
                }
            });
        }
        // Analytics is sent on every tap, before the server answers and even when no business id
        // was found.
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionBusinessDetail.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionBusinessDetail.EFollow.getLabel()).build());
    }

    @Override
    public void onLikeClick(final News news) {
        String businessId = null;
        switch (news.getNewsType()) {
            case EPost:
                businessId = ((BusinessPost) news.getAttachment()).getBusinessId();
                break;
            case EService:
                businessId = ((BusinessService) news.getAttachment()).getBusinessId();
                break;
            case EBusiness:
                businessId = ((Business) news.getAttachment()).getMid();
                break;
        }

        if (!TextUtils.isEmpty(businessId)) {
            BusinessManager.getInstance().likeBusiness(businessId).observeOn(AndroidSchedulers.mainThread()).compose(this.<BusinessLikeResponse>bindToLifecycle()).subscribe(new Consumer<BusinessLikeResponse>() {
                @Override
                public void accept(BusinessLikeResponse response) throws Exception {
                    if (response.isOk()) {
                        Utils.showSnackbar(getActivity(), R.string.common_success_alert_business_liked);
                        switch (news.getNewsType()) {
                            case EPost:
                                ((BusinessPost) news.getAttachment()).setInsight(response.getInsight());
                                break;
                            case EService:
                                ((BusinessService) news.getAttachment()).setInsight(response.getInsight());
                                break;
                            case EBusiness:
                                ((Business) news.getAttachment()).setInsight(response.getInsight());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(getActivity(), throwable.getMessage());
                }
            });
        }
        // As with follow, the like event is tracked on every tap, whatever the outcome.
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionBusinessDetail.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionBusinessDetail.ELike.getLabel()).build());
    }

    @Override
    public void onShareClick(final News news) {

        // Sharing always starts with the three-choice dialog; the chosen branch decides which
        // share path runs.
        showShareDialog(news);
    }

    @Override
    public void onProfileClick(News news) {
        String businessId = null;
        String ownerId = null;

        switch (news.getNewsType()) {
            case EPost:
                businessId = ((BusinessPost) news.getAttachment()).getBusinessId();
                ownerId = ((BusinessPost) news.getAttachment()).getOwnerId();
                break;
            case EService:
                businessId = ((BusinessService) news.getAttachment()).getBusinessId();
                ownerId = ((BusinessService) news.getAttachment()).getOwnerId();
                break;
            case EBusiness:
                businessId = ((Business) news.getAttachment()).getMid();
                ownerId = ((Business) news.getAttachment()).getOwnerId();
                break;
        }
        if (!TextUtils.isEmpty(businessId)) {
            // The full business is fetched with a progress indicator and then opened with a detail
            // screen asked to refresh; a failed response or error only shows a snackbar.
            BusinessManager.getInstance().fetchBusiness(businessId, 20, 1).compose(this.<BusinessGetResponse>bindToLifecycle()).compose(Utils.<BusinessGetResponse>singleWithProgress((BaseActivity) getContext())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BusinessGetResponse>() {
                @Override
                public void accept(BusinessGetResponse response) throws Exception {
                    if (response.isOk()) {
                        Business business = response.getBusiness();
                        Navigator.openBusinessDetailWithRefresh(getContext(), business, true);
                    } else {
                        Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(getActivity(), throwable.getMessage());
                }
            });
        } else {
            // With no business id, the sharing user's id replaces the owner id when the item has a
            // sharer. An empty result falls back to the post detail, reading the attachment as a
            // BusinessPost.
            final GTUser.Builder user = new GTUser.Builder();
            if (news.getSharedBy() != null) {
                ownerId = news.getSharedBy().getUserId();
            }
            user.setUserId(ownerId);

            if (!TextUtils.isEmpty(ownerId)) {
                Navigator.openUserProfile(getContext(), user.build(), null);
            } else {
                Navigator.openPostDetail(getContext(), ((BusinessPost) news.getAttachment()).getMid(), false);
            }
        }
    }

    @Override
    public void onCommentClick(News news) {
        // Stores the target item for sendComment, then swaps the FAB for the comment row and
        // focuses the field with the keyboard shown; scrolling or the back key undoes this.
        selectedNews = news;
        fab.setVisibility(View.GONE);
        textInputLayout.setVisibility(View.VISIBLE);
        etMessage.requestFocus();
        Utils.showKeyboard(getActivity(), etMessage);
    }

    @Override
    public void onItemClick(News news) {
        switch (news.getNewsType()) {
            case EPost:
                BusinessPost post = (BusinessPost) news.getAttachment();
                Navigator.openCommonWebView(getContext(), post.getTitle(), getContext().getString(R.string.data_api_base) + "/web/open/postview?postId=" + post.getMid(), TWebViewType.EPostWebView);
                break;
            case EService:
                BusinessService service = (BusinessService) news.getAttachment();
                Navigator.openServiceDetail(getContext(), service);
                break;
            case EBusiness:
                Business business = (Business) news.getAttachment();
                Navigator.openBusinessDetailWithRefresh(getContext(), business, true);
                break;
        }
    }

    @Override
    public void onBeeTapped() {
        requestRedPacket().compose(this.<PaymentGetRedPacketResponse>bindToLifecycle()).compose(Utils.<PaymentGetRedPacketResponse>singleWithProgress((BaseActivity) getContext())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PaymentGetRedPacketResponse>() {
            @Override
            public void accept(PaymentGetRedPacketResponse response) throws Exception {
                if (response != null) {
                    if (response.isOk()) {
                        // A successful claim with a zero amount does not return here, so it falls
                        // through to the failed dialog below.
                        if (response.getReceivedAmount() != 0) {
                            recyclerView.smoothScrollToPosition(0);
                            // The list is asked to scroll to the top first; 100 ms later the
                            // refresh spinner starts and page 1 is reloaded.
                            rotateHeaderListViewFrame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rotateHeaderListViewFrame.setRefreshing(true);
                                    loadNews(false, false);
                                }
                            }, 100);
                            showRedPacketDialog(response.getReceivedAmount(), response.getReceiverBalance(), false, null);
                            // EventRefreshBalance is posted so balance listeners fetch the new
                            // balance after the claim.
                            EventBus.getDefault().post(new EventRefreshBalance());
                            return;
                        }
                    }
                    else {
                        // A failed response returns after the snackbar, so it never reaches the
                        // empty-packet dialog.
                        Utils.showSnackbarText((BaseActivity) getContext(), response.getErrorMessage());
                        return;
                    }
                }
                // Reached for a null response or for a successful claim of zero.
                showRedPacketFailedDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText((BaseActivity) getContext(), throwable.getMessage());
            }
        });
    }

    @OnClick(R.id.iv_send)
    @Optional
    public void onClickSend() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        sendComment();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Validation errors are shown through the shared dialog helper; the comment row stays open
        // so the user can type again.
        UIDialogHelper.showValidationErrors(errors, getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden == 1) {
            textInputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentDelete(final News news, CircleNewsComments comments) {
        APITranslate.withLoginRetry(ApiManager.getApiService().newsDeleteComment(news.getNewsId(), comments.getId())).flatMap(new Function<BaseResponse, SingleSource<?>>() {
            @Override
            public SingleSource<?> apply(BaseResponse response) throws Exception {
                // Only a successful delete leads to the re-fetch; a failed one shows its message
                // here and ends the chain with an error, which the error consumer reports too.
                if (response.isOk()) {
                    return APITranslate.withLoginRetry(ApiManager.getApiService().newsGetNews(news.getNewsId()));
                } else {
                    Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                    return Single.error(new Throwable(response.getErrorMessage()));
                }
            }
        }).compose(this.<Object>bindToLifecycle()).compose(Utils.<Object>singleWithProgress((BaseActivity) getContext())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Only a CircleNewsGetResponse changes the item; any other emitted value is
                // ignored.
                if (o instanceof CircleNewsGetResponse) {
                    CircleNewsGetResponse response = (CircleNewsGetResponse) o;
                    if (response.isOk()) {
                        // The preview keeps at most the first five comments returned, for example
                        // eight come back and indices 0 to 4 are kept, while setCount takes the
                        // server's count, which can be larger than five.
                        List<CircleNewsComments> newsCommentsList = new ArrayList<CircleNewsComments>();
                        if (response.getNews().getComments() != null) {
                            if (response.getNews().getComments().size() > 5) {
                                for (int i = 0; i < 5; i++) {
                                    newsCommentsList.add(response.getNews().getComments().get(i));
                                }
                            } else {
                                newsCommentsList.addAll(response.getNews().getComments());
                            }
                        }
                        news.setComments(newsCommentsList);
                        news.setCount(response.getNews().getCount());
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(getActivity(), throwable.getMessage());
            }
        });
    }

    /**
     * Loads one page of 20 news items. loadMore false asks for page 1 and replaces the list;
     * loadMore true asks for currentPage + 1 and appends. useCache true only wraps the request in
     * a progress indicator; every call in this fragment passes false.
     */
    private void loadNews(final boolean useCache, final boolean loadMore) {
        // For example, with currentPage 2 a load-more asks for page 3, while a refresh always asks
        // for page 1 whatever currentPage is.
        Single<ListMyNewsResponse> singleResponse = CircleNewsManager.getInstance().listMyNews(20, loadMore ? currentPage + 1 : 1);
        (useCache ? singleResponse.compose(Utils.<ListMyNewsResponse>singleWithProgress((BaseActivity) getActivity())) :
                singleResponse)
                .observeOn(AndroidSchedulers.mainThread()).compose(this.<ListMyNewsResponse>bindToLifecycle())
                .subscribe(new Consumer<ListMyNewsResponse>() {
                    @Override
                    public void accept(ListMyNewsResponse response) throws Exception {
                        if (response.isOk()) {

                            // The empty view's text switches to the no-records message only after
                            // a successful load, so an empty list before then shows the empty
                            // view's own text.
                            recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);

                            if (!loadMore) {
                                adapter.setItems(response.getNews());
                            } else {
                                adapter.addItems(response.getNews(), true);
                            }

                            // A full page means more may follow, for example 20 items gives true
                            // and 13 gives false, which stops load-more; a later page of exactly
                            // 20 followed by an empty page ends it on the next try.
                            hasMoreData = response.getNews().size() >= 20;

                            // Paging advances only on success: load-more moves currentPage from 2
                            // to 3 after page 3 arrives, and a refresh sets it back to 1.
                            if (loadMore) {
                                currentPage++;
                            } else {
                                currentPage = 1;
                            }

                            // The list is told the load-more finished, with whether the page had
                            // any items; errors below pass false.
                            if (loadMore) {
                                recyclerView.setLoadMoreEnd(response.getNews().size() > 0);
                            }
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                            if (loadMore) {
                                recyclerView.setLoadMoreEnd(false);
                            }
                        }
                        // The refresh spinner is stopped after every response, successful or not;
                        // the error path does the same.
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                        if (loadMore) {
                            recyclerView.setLoadMoreEnd(false);
                        }
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                });
    }

    /**
     * Builds a Single for the bee reward chain. It finds the top special business, claims a red
     * packet for it, and when the claimed amount is non-zero shares that business to the circle.
     * It emits the red packet response only if the last step's response is ok.
     */
    private Single<PaymentGetRedPacketResponse> requestRedPacket() {
        return Single.create(new SingleOnSubscribe<PaymentGetRedPacketResponse>() {
            @Override
            public void subscribe(final SingleEmitter<PaymentGetRedPacketResponse> emitter) throws Exception {
                // Anonymous classes can only capture final locals, so this one-slot array carries
                // the red packet response from the middle step to the final subscriber, which may
                // receive the share response instead.
                final PaymentGetRedPacketResponse[] ret = new PaymentGetRedPacketResponse[1];
                APITranslate.withLoginRetry(ApiManager.getApiService().businessSearchTopSpecialType()).flatMap(new Function<BusinessGetResponse, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(final BusinessGetResponse response) throws Exception {
                        if (response.isOk()) {
                            // A successful lookup without a business or business id ends the chain
                            // with an error instead of claiming.
                            if (response.getBusiness() == null || TextUtils.isEmpty(response.getBusiness().getMid())) {
                                return Single.error(new Throwable("Invalid Data Format!"));
                            }
                            return APITranslate.withLoginRetry(ApiManager.getApiService().paymentGetRedPackage(response.getBusiness().getMid(), false, false)).flatMap(new Function<PaymentGetRedPacketResponse, SingleSource<?>>() {
                                @Override
                                public SingleSource<?> apply(PaymentGetRedPacketResponse redPacketResponse) throws Exception {
                                    ret[0] = redPacketResponse;
                                    if (redPacketResponse.isOk()) {
                                        // A non-zero claim shares the business to the circle, and
                                        // that share's response then decides success; a zero claim
                                        // passes the red packet response straight through.
                                        if (redPacketResponse.getReceivedAmount() != 0) {
                                            return CircleManager.getInstance().shareBusiness(response.getBusiness());
                                        }
                                        return Single.just(redPacketResponse);
                                    } else {
                                        return Single.error(new Throwable(redPacketResponse.getErrorMessage()));
                                    }
                                }
                            });
                        } else {
                            return Single.error(new Throwable(response.getErrorMessage()));
                        }
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof BaseResponse) {
                            BaseResponse response = (BaseResponse) o;
                            if (response.isOk()) {
                                // On success the stored red packet response is emitted, not o, so
                                // a successful share still reports the claimed amount and balance.
                                emitter.onSuccess(ret[0]);
                            } else {
                                emitter.onError(new Throwable(response.getErrorMessage()));
                            }
                        } else {
                            // Anything that is not a BaseResponse is reported as an error.
                            emitter.onError(new Throwable("Invalid Data Format!"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from any step, including a failed share after a non-zero claim,
                        // reach the caller through the emitter.
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

    private void sendComment() {
        // The keyboard and comment row are closed and the text read before the field is cleared,
        // so the request sends what was typed.
        Utils.hideKeyboard(getActivity(), etMessage);
        textInputLayout.setVisibility(View.GONE);
        String message = etMessage.getText().toString();
        etMessage.setText("");
        // Posts the comment for selectedNews with a progress indicator; the success branch updates
        // the local preview as its comment describes, and failures only show a snackbar.
        APITranslate.withLoginRetry(ApiManager.getApiService().newsComment(selectedNews.getNewsId(), message)).observeOn(AndroidSchedulers.mainThread()).compose(this.<CircleNewsCommentsAddResponse>bindToLifecycle()).compose(Utils.<CircleNewsCommentsAddResponse>singleWithProgress((BaseActivity) getContext())).subscribe(new Consumer<CircleNewsCommentsAddResponse>() {
            @Override
            public void accept(CircleNewsCommentsAddResponse response) throws Exception {
                if (response.isOk()) {
                    // Keeps the local preview in step without a reload. The count goes up by one,
                    // and the new comment goes first. The list is trimmed back to five, the same
                    // cap onCommentDelete applies. For example, five shown comments become six, and
                    // the oldest at index 5 is dropped.
                    selectedNews.setCount(selectedNews.getCount() + 1);
                    CircleNewsComments comments = response.getComments();
                    selectedNews.getComments().add(0, comments);
                    if (selectedNews.getComments().size() > 5) {
                        selectedNews.getComments().remove(5);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(getActivity(), throwable.getMessage());
            }
        });
    }

    private void showShareDialog(final News news) {
        // The three item labels map to the which index below: 0 shares to a friend, 1 posts to the
        // circle, 2 shares to other apps.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.contacts_user_contact_btn_share));
        final CharSequence[] items = {getString(R.string.meta_share_to_friend), getString(R.string.meta_share_to_circle), getString(R.string.meta_share_to_others)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String businessId;
                String shareOfId;
                String imageId = null;
                String title;
                String content;
                GTShareChat.TShareType type;
                switch (which) {
                    case 0:
                        switch (news.getNewsType()) {
                            case EPost:
                                businessId = ((BusinessPost) news.getAttachment()).getBusinessId();
                                type = GTShareChat.TShareType.EPost;
                                shareOfId = ((BusinessPost) news.getAttachment()).getMid();
                                // A post uses its profile photo when one is set, otherwise the id
                                // of its first description photo, otherwise no image.
                                imageId = !TextUtils.isEmpty(((BusinessPost) news.getAttachment()).getProfilePhoto())?((BusinessPost) news.getAttachment()).getProfilePhoto():((((BusinessPost) news.getAttachment()).getDescriptionPhotos() != null && ((BusinessPost) news.getAttachment()).getDescriptionPhotos().size() > 0) ? ((PhotoModel) ((BusinessPost) news.getAttachment()).getDescriptionPhotos().get(0)).getId() : null);
                                title = ((BusinessPost) news.getAttachment()).getTitle();
                                content = ((BusinessPost) news.getAttachment()).getContent();
                                break;
                            case EService:
                                businessId = ((BusinessService) news.getAttachment()).getBusinessId();
                                type = GTShareChat.TShareType.EService;
                                shareOfId = ((BusinessService) news.getAttachment()).getMid();
                                imageId = ((BusinessService) news.getAttachment()).getProfilePhoto();
                                title = ((BusinessService) news.getAttachment()).getName();
                                content = ((BusinessService) news.getAttachment()).getSummary();
                                break;
                            // The default branch handles business items and any other type as a
                            // Business attachment.
                            default:
                                businessId = ((Business) news.getAttachment()).getMid();
                                type = GTShareChat.TShareType.EBusiness;
                                shareOfId = ((Business) news.getAttachment()).getMid();
                                imageId = ((Business) news.getAttachment()).getProfilePhoto();
                                title = ((Business) news.getAttachment()).getName();
                                content = ((Business) news.getAttachment()).getIntroduction();
                                break;
                        }

                        // Opens contact selection with a share operation holding the chat share
                        // data and the business id for the chosen friend.
                        Navigator.openContactSelect(getContext(), new OperationShareToFriend(new GTShareChat(type, shareOfId, imageId, title, content), businessId));
                        break;
                    case 1:
                        postToCircle(news);
                        break;
                    case 2:
                        shareToOthers(news);
                        break;
                }
            }
        });

        builder.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });

        builder.show();
    }

    private void postToCircle(final News news) {
        // Shares the item to the circle with the manager call that matches its type, then claims a
        // red packet for its business and shows the amount when one was received.
        Single<BaseResponse> share;
        final String businessId;
        switch (news.getNewsType()) {
            case EPost:
                share = CircleManager.getInstance().sharePost((BusinessPost) news.getAttachment());
                businessId = ((BusinessPost) news.getAttachment()).getBusinessId();
                break;
            case EService:
                share = CircleManager.getInstance().shareService((BusinessService) news.getAttachment());
                businessId = ((BusinessService) news.getAttachment()).getBusinessId();
                break;
            default:
                share = CircleManager.getInstance().shareBusiness((Business) news.getAttachment());
                businessId = ((Business) news.getAttachment()).getMid();
                break;
        }
        share.flatMap(new Function<BaseResponse, SingleSource<?>>() {
            @Override
            public SingleSource<?> apply(BaseResponse response) throws Exception {
                if (response.isOk()) {
                    // After a successful share the list is asked to scroll to the top, and the
                    // refresh spinner starts 100 ms later; this method itself does not reload the
                    // list.
                    recyclerView.smoothScrollToPosition(0);
                    rotateHeaderListViewFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rotateHeaderListViewFrame.setRefreshing(true);
                        }
                    }, 100);

                    if (!TextUtils.isEmpty(businessId)) {
                        // The red packet claim uses the item's business id with the first flag
                        // true, unlike requestRedPacket, which passes false for both.
                        return APITranslate.withLoginRetry(ApiManager.getApiService().paymentGetRedPackage(businessId, true, false));
                    } else {
                        // A successful share without a business id ends the chain with an error,
                        // so no claim is made.
                        return Single.error(new Throwable("Business Id is null"));
                    }
                } else {
                    Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                    return Single.error(new Throwable(response.getErrorMessage()));
                }
            }
        }).compose(this.<Object>bindToLifecycle()).compose(Utils.<Object>singleWithProgress((BaseActivity) getContext())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Only a red packet response is handled. When it is ok, a non-zero amount shows
                // the dialog, and the balance refresh event is posted even for zero. A failed red
                // packet response shows nothing.
                if (o instanceof PaymentGetRedPacketResponse) {
                    PaymentGetRedPacketResponse response = (PaymentGetRedPacketResponse) o;
                    if (response.isOk()) {
                        if (response.getReceivedAmount() != 0) {
                            // shareAfter is false here, so closing the dialog does not go on to
                            // shareToOthers.
                            showRedPacketDialog(response.getReceivedAmount(), response.getReceiverBalance(), false, news);
                        }
                        EventBus.getDefault().post(new EventRefreshBalance());
                    }
                } else {
                    // Any other emitted value shows the invalid data message.
                    Utils.showSnackbarText(getActivity(), "Invalid data format!");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(getActivity(), throwable.getMessage());
            }
        });
    }

    private void shareToOthers(final News news) {
        // Posts and businesses share at once. A service first needs its full business fetched,
        // because the external share for a service sends the Business, not the service.
        switch (news.getNewsType()) {
            case EPost:
            case EBusiness:
                shareNews(news, null);
                break;

            case EService:
                // The service's business is fetched with a progress indicator; only a successful
                // response goes on to shareNews.
                String id = ((BusinessService) news.getAttachment()).getBusinessId();
                BusinessManager.getInstance().fetchBusiness(id, 20, 1).compose(this.<BusinessGetResponse>bindToLifecycle()).compose(Utils.<BusinessGetResponse>singleWithProgress((BaseActivity) getContext())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BusinessGetResponse>() {
                    @Override
                    public void accept(BusinessGetResponse response) throws Exception {
                        if (response.isOk()) {
                            Business business = response.getBusiness();
                            shareNews(news, business);
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                    }
                });
                break;
        }
    }

    private void shareNews(final News news, final Business business) {
        // The request body carries exactly one id keyed by type, postId, serviceId or businessId;
        // any other type sends an empty body.
        Map<String, String> body = new HashMap<>();
        switch (news.getNewsType()) {
            case EPost:
                body.put("postId", ((BusinessPost) news.getAttachment()).getMid());
                break;

            case EService:
                body.put("serviceId", ((BusinessService) news.getAttachment()).getMid());
                break;

            case EBusiness:
                body.put("businessId", ((Business) news.getAttachment()).getMid());
                break;
        }

        // The server's share count is raised by one before anything is shared. The external share
        // sheet opens only after that call succeeds; a failed response shows nothing.
        CircleManager.getInstance().incNewsShared(body, 1).observeOn(AndroidSchedulers.mainThread()).compose(this.<BaseResponse>bindToLifecycle()).compose(Utils.<BaseResponse>singleWithProgress((BaseActivity) getContext())).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) throws Exception {
                if (response.isOk()) {
                    // On success the local share count on the attachment is raised to match the
                    // server, and the matching share helper opens. Posts and businesses also log a
                    // Firebase share event; services do not.
                    switch (news.getNewsType()) {
                        case EPost:
                            FireBaseUtils.logEvent(getContext(),
                                    new FireBaseUtils.FireBaseItem.Builder()
                                            .setPostId(((BusinessPost) news.getAttachment()).getMid())
                                            .setPostContent(((BusinessPost) news.getAttachment()).getContent())
                                            .build("share_post"));
                            ((BusinessPost) news.getAttachment()).setNoOfShared(((BusinessPost) news.getAttachment()).getNoOfShared() + 1);
                            ShareSDKHelper.shareBusinessPost(getContext(), (BusinessPost) news.getAttachment());
                            break;
                        case EService:
                            ((BusinessService) news.getAttachment()).setNoOfShared(((BusinessService) news.getAttachment()).getNoOfShared() + 1);
                            // Services share the business fetched in shareToOthers, not the
                            // service attachment itself.
                            ShareSDKHelper.shareBusiness(getContext(), business);
                            break;
                        case EBusiness:
                            FireBaseUtils.logEvent(getContext(),
                                    new FireBaseUtils.FireBaseItem.Builder()
                                            .setBusinessId(((Business) news.getAttachment()).getMid())
                                            .setBusinessName(((Business) news.getAttachment()).getName())
                                            .build("share_business"));
                            ((Business) news.getAttachment()).setNoOfShared(((Business) news.getAttachment()).getNoOfShared() + 1);
                            ShareSDKHelper.shareBusiness(getContext(), (Business) news.getAttachment());
                            break;
                    }
                    // Redraws the list so the raised share count shows without a reload.
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(getActivity(), throwable.getMessage());

            }
        });
    }

    /**
     * Shows the claimed amount and the new balance in a custom dialog. When shareAfter is true and
     * a news item is given, closing the dialog continues to shareToOthers for that item.
     */
    private void showRedPacketDialog(
            double receivedAmount,
            double receiverBalance,
            final boolean shareAfter,
            final News news) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.red_packet_dialog);

        // Amounts use grouping and two decimals, for example 1234.5 becomes "1,234.50" and 0.3
        // becomes "0.30".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        TextView tvWithdrawSuccess = (TextView) dialog.findViewById(R.id.tv_withdraw_success);
        // The string resource must contain "%%". The first part goes before the amount and the
        // second before the balance. With no marker, there is one part and messageParts[1] throws.
        String[] messageParts = getString(R.string.me_redpacket_draw_success).split("%%");
        // Both amounts are shown with a "GTD " prefix, the received amount after the first part of
        // the message and the balance after the second.
        tvWithdrawSuccess.setText(messageParts[0] + "GTD " + df.format(receivedAmount) + messageParts[1] + "GTD " + df.format(receiverBalance));

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The follow-up share runs on any dismissal, by the OK button or otherwise, and only when
        // shareAfter is true and news is not null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (shareAfter) {
                    if (news != null) {
                        shareToOthers(news);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Reuses the red packet layout for the empty result, swapping in the empty image, the failure
     * text and an OK label.
     */
    private void showRedPacketFailedDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.red_packet_dialog);

        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.ic_honeygtdempty);

        TextView tvWithdrawSuccess = (TextView) dialog.findViewById(R.id.tv_withdraw_success);
        tvWithdrawSuccess.setText(getString(R.string.me_redpacket_draw_failed));

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setText(getString(R.string.common_button_ok));
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventCircleNewsUpdate event) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventAccountBalanceUpdate event) {
        getActivity().invalidateOptionsMenu();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventPostCreate event) {
        loadNews(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventCircleNewsShared event) {
        loadNews(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventCircleNewsComment event) {
        loadNews(false, false);
    }
}
