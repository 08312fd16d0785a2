/*
 * Base fragment that shows a subclass's adapter in a GTRecycleView behind a header adapter. The
 * first header row is a LinearLayout filled from the hosting activity or parent fragment. A host
 * implementing FloatingHeaderViewProvider gets an empty placeholder of fixed height in the list,
 * and its own floating header is shifted by margins to follow that placeholder on every scroll,
 * size change, data change and onStart. A host implementing InlineHeaderViewProvider has its
 * header view moved into the list itself. Changes in the content adapter are replayed on the
 * header adapter with positions shifted by the header count; onCreateView wires this up and
 * onDestroyView removes the observer and scroll listener.
 */
package com.teltalin.util.ui.fragment.base;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.teltalin.util.R;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.ui.widget.DisableTouchLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderRecyclerViewBaseFragment extends BaseFragment {

    /**
     * Host-supplied header that is moved into the list's first row;
     * shouldDisallowInterceptFromHeader decides whether touches on it ask the row's parent not to
     * intercept.
     */
    public interface InlineHeaderViewProvider {
        View getHeaderView();

        boolean shouldDisallowInterceptFromHeader();
    }

    /**
     * Host-owned header drawn outside the list. getHeaderHeight is the placeholder height in
     * pixels, getFloatingHeader is the view moved by margins, and getHeaderContainer receives the
     * forwarded touches.
     */
    public interface FloatingHeaderViewProvider {
        ViewGroup getHeaderContainer();

        boolean isDisallowIntercept();

        int getHeaderHeight();

        DisableTouchLinearLayout getFloatingHeader();
    }

    protected EmptyView emptyView;
    protected GTRecycleView recycleView;
    protected MultiSwipeRefreshLayout swipeRefreshLayout;
    /**
     * First header row, holding the placeholder, the inline header view or nothing; its visible
     * rect drives the floating header's position.
     */
    private LinearLayout headerLayout;

    /**
     * Subclass adapter from createAdapter, wrapped by headerAdapter, which is the adapter actually
     * set on the list.
     */
    private RecyclerViewBaseAdapter contentAdapter;
    private HeaderRecyclerViewAdapter headerAdapter;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateHeaderVisibility();
        }
    };

    // Forwards content adapter changes to the header adapter, shifted by the header count
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            headerAdapter.notifyDataSetChanged();
            updateHeaderVisibility();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            // Example: with 2 header rows, a change at content position 0 for 3 items is reported
            // at list positions 2 to 4.
            headerAdapter.notifyItemRangeChanged(positionStart + headerAdapter.getHeaderCount(), itemCount);
            updateHeaderVisibility();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            headerAdapter.notifyItemMoved(fromPosition + headerAdapter.getHeaderCount(),
                    toPosition + headerAdapter.getHeaderCount());
            updateHeaderVisibility();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            headerAdapter.notifyItemRangeChanged(positionStart + headerAdapter.getHeaderCount(), itemCount);
            updateHeaderVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            headerAdapter.notifyItemRangeInserted(positionStart + headerAdapter.getHeaderCount(), itemCount);
            updateHeaderVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            headerAdapter.notifyItemRangeRemoved(positionStart + headerAdapter.getHeaderCount(), itemCount);
            updateHeaderVisibility();
        }
    };

    /**
     * Reads how much of headerLayout is still on screen and moves the floating header by the same
     * amount. Example: after scrolling 40px, getLocalVisibleRect gives rect.top 40, so the top
     * margin becomes -40 and the floating header slides up 40px along with the placeholder.
     */
    private void updateHeaderVisibility() {
        FloatingHeaderViewProvider floatingHeaderProvider = null;
        // The activity takes precedence over the parent fragment. If neither implements
        // FloatingHeaderViewProvider, nothing is adjusted.
        if (getActivity() instanceof FloatingHeaderViewProvider) {
            floatingHeaderProvider = (FloatingHeaderViewProvider) getActivity();
        } else if (getParentFragment() instanceof FloatingHeaderViewProvider) {
            floatingHeaderProvider = (FloatingHeaderViewProvider) getParentFragment();
        }

        if (floatingHeaderProvider != null) {
            ViewGroup group = floatingHeaderProvider.getFloatingHeader();

            if (group != null) {
                Rect rect = new Rect();
                // Needs onCreateView to have run, since headerLayout is null before that.
                headerLayout.getLocalVisibleRect(rect);

                // Throws ClassCastException unless the floating header's layout params are
                // FrameLayout.LayoutParams.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) group.getLayoutParams();
                params.setMargins(0, 0 - rect.top, 0, 0 - rect.top);
                group.setLayoutParams(params);

                // if header is visible
                if (null != headerLayout.getParent() && rect.bottom > 0) {
                    // A null parent means the RecyclerView has detached the header row after it
                    // scrolled away. A rect.bottom of 0 or less means no part of it is visible,
                    // and in both cases the floating header is hidden.
                    group.setVisibility(View.VISIBLE);
                } else {
                    group.setVisibility(View.GONE);
                }
            }
        }
    }

    private void registerDataObserver() {
        // Registered once per onCreateView, before the adapter is attached, and removed in
        // onDestroyView.
        contentAdapter.registerAdapterDataObserver(dataObserver);
    }

    private void unregisterDataObserver() {
        contentAdapter.unregisterAdapterDataObserver(dataObserver);
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Called after the adapter and layout manager are set, so the subclass can configure the list
     * with both in place.
     */
    protected abstract void setupRecyclerView(GTRecycleView recycleView, HeaderRecyclerViewAdapter adapter);

    protected abstract RecyclerViewBaseAdapter createAdapter();

    /**
     * Extra header rows placed after headerLayout. This is called twice in onCreateView, so an
     * override should return the same views each time.
     */
    protected List<View> getExtraHeaderViews() {
        return null;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view_common, container, false);
        recycleView = (GTRecycleView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        emptyView = new EmptyView(getContext());

        List<View> extraHeaderViews = new ArrayList<>();

        InlineHeaderViewProvider inlineHeaderProvider = null;
        FloatingHeaderViewProvider floatingHeaderProvider = null;
        // FloatingHeaderViewProvider is checked before InlineHeaderViewProvider on both the activity
        // and the parent fragment, so a host implementing both is treated as
        // FloatingHeaderViewProvider.
        if (getActivity() instanceof FloatingHeaderViewProvider) {
            floatingHeaderProvider = (FloatingHeaderViewProvider) getActivity();
        } else if (getParentFragment() instanceof FloatingHeaderViewProvider) {
            floatingHeaderProvider = (FloatingHeaderViewProvider) getParentFragment();
        } else if (getActivity() instanceof InlineHeaderViewProvider) {
            inlineHeaderProvider = (InlineHeaderViewProvider) getActivity();
        } else if (getParentFragment() instanceof InlineHeaderViewProvider) {
            inlineHeaderProvider = (InlineHeaderViewProvider) getParentFragment();
        }

        headerLayout = new LinearLayout(getContext());
        if (floatingHeaderProvider != null) {
            // For FloatingHeaderViewProvider only an empty placeholder of getHeaderHeight pixels sits
            // in the list. The visible header lives in the host's container and gets touches
            // forwarded from here.
            View headerView = new View(getContext());
            headerLayout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    floatingHeaderProvider.getHeaderHeight()));
        } else if (inlineHeaderProvider != null) {
            View headerView = inlineHeaderProvider.getHeaderView();
            // A View can have only one parent and addView throws if it still has one, so the
            // inline header is first taken out of its old parent, such as a previous view of this
            // fragment.
            if (headerView != null && null != headerView.getParent()
                    && headerView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) headerView.getParent();
                parent.removeView(headerView);
            }
            if (headerView != null) {
                LinearLayout.LayoutParams headerViewParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                headerLayout.addView(headerView, headerViewParams);
            }
        }

        headerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The provider is looked up again on each touch, in the same order of precedence
                // as in onCreateView.
                InlineHeaderViewProvider inlineHeaderProvider = null;
                FloatingHeaderViewProvider floatingHeaderProvider = null;
                if (getActivity() instanceof FloatingHeaderViewProvider) {
                    floatingHeaderProvider = (FloatingHeaderViewProvider) getActivity();
                } else if (getParentFragment() instanceof FloatingHeaderViewProvider) {
                    floatingHeaderProvider = (FloatingHeaderViewProvider) getParentFragment();
                } else if (getActivity() instanceof InlineHeaderViewProvider) {
                    inlineHeaderProvider = (InlineHeaderViewProvider) getActivity();
                } else if (getParentFragment() instanceof InlineHeaderViewProvider) {
                    inlineHeaderProvider = (InlineHeaderViewProvider) getParentFragment();
                }

                if (floatingHeaderProvider != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(floatingHeaderProvider.isDisallowIntercept());
                    // Touches on the placeholder are replayed into the host's header container,
                    // and its result becomes the touch result. For InlineHeaderViewProvider only
                    // the intercept flag is set, and false leaves the event unconsumed.
                    return floatingHeaderProvider.getHeaderContainer().dispatchTouchEvent(event);
                }
                if (inlineHeaderProvider != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(inlineHeaderProvider.shouldDisallowInterceptFromHeader());
                }
                return false;
            }
        });
        // headerLayout is always the first header row, ahead of any extra views.
        extraHeaderViews.add(headerLayout);

        if (getExtraHeaderViews() != null) {
            extraHeaderViews.addAll(getExtraHeaderViews());
        }

        contentAdapter = createAdapter();
        headerAdapter = new HeaderRecyclerViewAdapter(getContext(), contentAdapter, extraHeaderViews, emptyView);
        registerDataObserver();
        recycleView.setAdapter(headerAdapter);
        recycleView.setLayoutManager(createLayoutManager());
        setupRecyclerView(recycleView, headerAdapter);
        // Scroll and size changes both reposition the floating header, because either can change
        // the placeholder's visible rect.
        recycleView.addOnScrollListener(scrollListener);
        recycleView.setOnSizeChanged(new GTRecycleView.OnSizeChanged() {
            @Override
            public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
                updateHeaderVisibility();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The content adapter may outlive this view, so the observer is removed to stop it
        // notifying a header adapter that is no longer shown.
        unregisterDataObserver();
        recycleView.removeOnScrollListener(scrollListener);
        recycleView.releaseListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (headerLayout != null) {
            // Posted so the rect is read after the view has been laid out rather than during
            // onStart.
            headerLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateHeaderVisibility();
                }
            });
        }
    }
}
