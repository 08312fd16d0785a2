/*
 * Shows a paged, pull-to-refresh list of shared news items, either for the signed-in account or
 * for a user passed in as an argument. onCreateView binds the views, reads that user and picks the
 * adapter mode: with no user, the adapter gets the tap-and-remove listener; with a user, it gets
 * the user and no listener. onViewInitialized wires the load-more and refresh listeners and starts
 * the first load 100 ms later. loadPosts fetches pages of 20 and updates pageNumber and
 * hasMorePages, which the load-more listener reads back.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.ListMyNewsResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.CircleNewsMineSharedAdapter;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CircleNewsMineSharedFragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.recycler_view) GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view) EmptyView recyclerViewEmptyView;
    @BindView(R.id.rotate_header_list_view_frame) MultiSwipeRefreshLayout rotateHeaderListViewFrame;
    @BindView(R.id.btn_add_post) GTButton btnAddPost;

    /**
     * Last page loaded successfully. A fresh load sets it to 1 and each successful load-more adds
     * one, so the next load-more asks for pageNumber + 1.
     */
    private int pageNumber;
    /**
     * True only when the last successful page held at least 20 items; the load-more listener's
     * hasMoreData returns it to decide whether to fetch again.
     */
    private boolean hasMorePages = false;

    private CircleNewsMineSharedAdapter adapter;
    private GTUser user;

    /**
     * Handed to the adapter only when no user argument was given (see onCreateView), so item taps
     * and removals reach this code only in that mode.
     */
    private final CircleNewsMineSharedAdapter.OnCircleNewsMineSharedAdapterListener adapterListener
            = new CircleNewsMineSharedAdapter.OnCircleNewsMineSharedAdapterListener() {
        @Override
        public void onItemClick(News news) {
            // Each news type carries a different attachment class, and each cast relies on the
            // type matching its attachment; any type not listed here is ignored.
            switch (news.getNewsType()) {
                case EPost:
                    BusinessPost post = (BusinessPost) news.getAttachment();
                    Navigator.openPostDetail(getContext(), post.getMid(),false);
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
        public void onRemoveItem(final News news) {
            // Deletes the sharing on the server. The response is cast to BaseResponse because only
            // isOk and the error message are read.
            Single<BaseResponse> response = APITranslate.withLoginRetry(ApiManager.getApiService().newsDeleteSharing(news.getNewsId())).cast(BaseResponse.class);
            response.observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress((BaseActivity) getContext()))
                    .subscribe(new SingleObserver<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Do nothing
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            // The item leaves the adapter only after the server reports success; a
                            // not-ok response or an error leaves the list as it was and only shows
                            // a message.
                            if (response.isOk()) {
                                Utils.showSnackbarText(getActivity(), getString(R.string.meta_text_item_deleted));
                                adapter.removeItem(news);
                            } else {
                                Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarText(getActivity(), e.getMessage());
                        }
                    });

        }
    };

    /**
     * Stores the user under the same key onCreateView reads back. Passing null gives the own-list
     * mode, where items can be removed and the add-post button may show.
     */
    public static CircleNewsMineSharedFragment newInstance(GTUser user) {
        CircleNewsMineSharedFragment f = new CircleNewsMineSharedFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_USER", user);
        f.setArguments(args);
        return f;
    }

    /**
     * showProgressDialog adds a blocking progress indicator. With loadMore true, the next page is
     * fetched and appended; otherwise page 1 is fetched and replaces the list.
     */
    private void loadPosts(boolean showProgressDialog, final boolean loadMore) {
        String uid = null;
        if (user != null) {
            // uid stays null when no user was given or when the user is the signed-in account, so
            // only another user's id is sent. For example, opening one's own profile requests with
            // uid null.
            if (!user.getUserId().equals(GTAccountManager.getInstance().getCurrentUser().getUserId())) {
                uid = user.getUserId();
            }
        }
        Single<ListMyNewsResponse> response =
                APITranslate.withLoginRetry(ApiManager.getApiService().newsMySharedPost(20, loadMore ? pageNumber + 1 : 1, uid));
        // The progress wrapper goes on before observeOn and the lifecycle binding, so it only
        // surrounds this request.
        if (showProgressDialog) {
            response = response.compose(Utils.singleWithProgress((BaseActivity) getActivity()));
        }
        response.observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<ListMyNewsResponse>() {
                    @Override
                    public void accept(ListMyNewsResponse response) throws Exception {
                        if (response.isOk()) {
                            // The empty-view text is set only once a response succeeds, so an
                            // error never shows the "no records" message.
                            recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);

                            // Items are copied into a new list before they are handed to the
                            // adapter.
                            List<News> news = new ArrayList<>();
                            news.addAll(response.getNews());

                            if (!loadMore) {
                                adapter.setItems(news);
                            } else {
                                adapter.addItems(news, true);
                            }

                            // For example, 20 items sets it true and 7 sets it false. If the total
                            // is an exact multiple of 20, one extra load-more returns an empty
                            // page and turns it off.
                            hasMorePages = response.getNews().size() >= 20;

                            // pageNumber changes only on an ok response, so a failed load-more
                            // retries the same page next time.
                            if (loadMore) {
                                pageNumber++;
                            } else {
                                pageNumber = 1;
                            }

                            if (loadMore) {
                                // Only load-more touches the load-more footer state: true when the
                                // page had items, false when it came back empty.
                                recyclerView.setLoadMoreEnd(response.getNews().size() > 0);
                            }
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                            if (loadMore) {
                                recyclerView.setLoadMoreEnd(false);
                            }
                        }
                        // The refresh spinner is cleared for both ok and not-ok responses; the
                        // error consumer clears it too.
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

    @OnClick(R.id.btn_add_post)
    public void createPost(final View v) {
        Navigator.openPostCreate(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_news_mine_shared, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments must be non-null, which newInstance guarantees; a fragment created any
        // other way fails here.
        user = getArguments().getParcelable("INTENT_EXTRA_USER");

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A given user makes the adapter read-only (no listener); with no user, taps and removals
        // are routed to adapterListener.
        adapter = user != null
                ? new CircleNewsMineSharedAdapter(getContext(), null, user)
                : new CircleNewsMineSharedAdapter(getContext(), adapterListener, null);

        recyclerView.setAdapter(adapter);
        // The adapter acts as the visibility provider, so it decides which rows get a divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());

        GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
        // With a user argument the add-post button is always hidden. Without one, it is shown only
        // when the signed-in account has a business id; otherwise the layout's own visibility
        // stays.
        if (user != null) {
            btnAddPost.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(currentUser.getBusinessId())) {
                btnAddPost.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the delayed first load checks
        // rotateHeaderListViewFrame for null. Clearing unbinder keeps a second call from unbinding
        // again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // Load-more never shows a progress dialog; hasMoreData gates whether GTRecycleView calls
        // onLoadMore at all.
        recyclerView.setOnLoadMoreListener(new GTRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPosts(false, true);
            }

            @Override
            public boolean hasMoreData() {
                return hasMorePages;
            }
        });

        // Both the list and the empty view are registered as swipeable, so pull-to-refresh also
        // works when the list is empty.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPosts(false, false);
            }
        });
        // The first load is posted 100 ms later with the spinner already shown. The null check
        // skips it if the view was unbound in the meantime.
        rotateHeaderListViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rotateHeaderListViewFrame == null) {
                    return;
                }
                rotateHeaderListViewFrame.setRefreshing(true);
                loadPosts(false, false);
            }
        }, 100);
    }
}
