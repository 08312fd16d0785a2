/*
 * Shows the posts of one business in a refreshable list, and lets the owner add, edit and delete
 * them. A null user argument means the viewer's own business, found through BusinessManager. A
 * non-null user selects that user's business and hides the add button. Pull-to-refresh, the
 * delayed first refresh, a successful delete, an OK result for request code 101, and post create
 * or update events from the event bus all end in loadPosts. The list views are bound in
 * onCreateView and unbound in onDestroyView, so callbacks that touch them only work while the view
 * exists.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventPostCreate;
import com.teltalin.gtdollar.core.event.EventPostUpdate;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessPostListResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.PostsListAdapter;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PostMineListFragment extends BaseFragment {

    /**
     * Created in onCreateView with the listener below and the user argument; loadPosts replaces
     * its items after each successful response.
     */
    private PostsListAdapter adapter;
    /**
     * Row callbacks handed to the adapter. Editing a row and clicking it both open the same edit
     * screen, while delete goes to the server first.
     */
    private final PostsListAdapter.OnPostListDeleteListener deleteListener = new PostsListAdapter.OnPostListDeleteListener() {
        @Override
        public void onPostDelete(BusinessPost post) {
            // The delete request is wrapped for login retry, delivered on the main thread, tied to
            // the fragment lifecycle and shown with a progress indicator. Because of the cast, a
            // host context that is not a BaseActivity throws ClassCastException here.
            APITranslate.withLoginRetry(ApiManager.getApiService().businessPostDelete(post.getMid()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.<BaseResponse>singleWithProgress((BaseActivity) getContext()))
                    .subscribe(new SingleObserver<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            // A response can arrive without an error and still report failure, so
                            // isOk chooses between the deleted notice with a reload and the
                            // server's error message.
                            if (baseResponse.isOk()) {
                                Utils.showSnackbarText(getActivity(), getString(R.string.meta_text_item_deleted));
                                loadPosts();
                            } else {
                                Utils.showSnackbarText(getActivity(), baseResponse.getErrorMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarText(getActivity(), e.getMessage());
                        }
                    });
        }

        @Override
        public void onPostEdit(BusinessPost post) {
            Navigator.openPostEdit(getActivity(), post);
        }

        @Override
        public void onPostClick(BusinessPost post) {
            Navigator.openPostEdit(getActivity(), post);
        }
    };
    private Unbinder unbinder;
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;
    /**
     * Read from the arguments in onCreateView; null means the list belongs to the current user's
     * own business.
     */
    private GTUser user;
    @BindView(R.id.btn_add_post)
    GTButton btnAddPost;

    /**
     * Stores the user, which may be null, as a parcelable argument so it survives fragment
     * re-creation; pass null to list your own posts.
     */
    public static PostMineListFragment newInstance(GTUser user) {
        PostMineListFragment fragment = new PostMineListFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_USER", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the business id, which is the own business mid when user is null and
     * user.getBusinessId() otherwise, then fetches its posts and handles the reply on the main
     * thread.
     */
    private void loadPosts() {
        String businessId = user == null ? BusinessManager.getInstance().getMyBusiness().getMid() : user.getBusinessId();
        BusinessManager.getInstance().getBusinessPosts(businessId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<BusinessPostListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BusinessPostListResponse response) {
                        if (response.isOk()) {
                            // The empty text switches from the initial "no records" string to the
                            // "no post yet" one only after a load succeeds, so an empty answer
                            // reads differently from an unfinished or failed load.
                            recyclerViewEmptyView.setText(R.string.me_my_posts_list_text_no_post_yet);
                            adapter.setItems(response.getPosts());
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                        }
                        // Stops the spinner on both OK and not-OK answers. onError does the same,
                        // so a refresh stops spinning once a reply or error arrives.
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnackbarText(getActivity(), e.getMessage());
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                });
    }

    @OnClick(R.id.btn_add_post)
    public void createPost(View view) {
        Navigator.openPostCreate(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK reloads; a cancelled result or any other code
        // leaves the list unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            loadPosts();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_post_mine_lsit, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        // getArguments is read without a null check, so the fragment has to be created through
        // newInstance.
        user = getArguments().getParcelable("INTENT_EXTRA_USER");
        if (user != null) {
            btnAddPost.setVisibility(View.GONE);
        }

        // The divider builder takes the adapter as its visibility provider, so the adapter decides
        // which rows get a divider.
        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PostsListAdapter(getContext(), deleteListener, user);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());

        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields. Resetting unbinder keeps a later call from
        // unbinding twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventPostCreate event) {
        loadPosts();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventPostUpdate event) {
        loadPosts();
    }

    /**
     * Loads once right away and sets up swipe-to-refresh. After 100 ms it shows the spinner and
     * loads again.
     */
    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        loadPosts();

        // The empty view counts as a swipeable child too, so pull-to-refresh still works when no
        // posts are shown.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPosts();
            }
        });
        rotateHeaderListViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be destroyed and unbound during the 100 ms delay, which leaves this
                // field null; returning early avoids a NullPointerException.
                if (rotateHeaderListViewFrame == null) {
                    return;
                }
                rotateHeaderListViewFrame.setRefreshing(true);
                loadPosts();
            }
        }, 100);

        // Sends an analytics event in the business category each time the view initializes.
        GTDApplication.getTracker()
                .send(new HitBuilders
                        .EventBuilder()
                        .setCategory(GoogleAnalyticsData.TActionBusiness.getCategoryLabel())
                        .setAction(GoogleAnalyticsData.TActionBusiness.EEditOrCreatePost.getLabel())
                        .build());
    }

    /**
     * Returning true marks this fragment as an event-bus user for the base fragment; the two
     * onEvent handlers above rely on it to reload on post create and update.
     */
    @Override
    protected boolean usesEventBus() {
        return true;
    }
}
