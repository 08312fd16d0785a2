/*
 * Connects the fragment's four view fields to the inflated layout and sends add-post clicks to
 * createPost; unbind undoes both. The required-view lookups throw if an id is missing or has the
 * wrong type, so a layout must contain all four views.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;

public class CircleNewsMineSharedFragment_ViewBinding implements Unbinder {
    private CircleNewsMineSharedFragment target;

    private View createPostView;

    /**
     * Keeps target so unbind can clear the same fragment's fields later.
     */
    @UiThread
    public CircleNewsMineSharedFragment_ViewBinding(final CircleNewsMineSharedFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
        // The add-post button is looked up once. It is cast into btnAddPost and also kept as
        // createPostView so unbind can detach its click listener.
        view = Utils.findRequiredView(source, R.id.btn_add_post, "field 'btnAddPost' and method 'createPost'");
        target.btnAddPost = Utils.castView(view, R.id.btn_add_post, "field 'btnAddPost'", GTButton.class);
        createPostView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the post editor
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.createPost(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleNewsMineSharedFragment target = this.target;
        // A second unbind throws; the fragment's onDestroyView nulls its unbinder after one call
        // so this cannot happen.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.rotateHeaderListViewFrame = null;
        target.btnAddPost = null;

        createPostView.setOnClickListener(null);
        createPostView = null;
    }
}
