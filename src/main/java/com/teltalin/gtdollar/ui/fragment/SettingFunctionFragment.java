/*
 * Lets the user reorder app functions by drag and drop and switch each one on or off. Each toggle
 * writes through SettingFunctionManager, rebuilds a FunctionDataProvider, refreshes the adapter
 * and invalidates the options menu. That menu shows its "open all" item only while some selected
 * function is hidden. onViewCreated wraps the adapter in the drag manager and attaches the manager
 * to the list; onDestroyView releases the manager, the list and the wrapped adapters before
 * calling super.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBFunctionData;
import com.teltalin.gtdollar.core.logic.SettingFunctionManager;
import com.teltalin.gtdollar.model.drag.FunctionDataProvider;
import com.teltalin.gtdollar.ui.adapter.SettingFunctionAdapter;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class SettingFunctionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter wrappedAdapter;
    private SettingFunctionAdapter adapter;
    /**
     * Holds the drag state; created in onViewCreated and released and nulled in onDestroyView.
     */
    private RecyclerViewDragDropManager dragDropManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already in the menu, so repeated invalidations don't stack
        // duplicate entries.
        menu.clear();
        inflater.inflate(R.menu.menu_setting_function, menu);
        MenuItem openAllItem = menu.findItem(R.id.menu_open_all);
        openAllItem.setVisible(false);
        // For example, three selected functions with one whose isShown is false make the item
        // visible. If all are shown, or the list is empty, it stays hidden.
        List<DBFunctionData> functionDatas = SettingFunctionManager.getInstance().getSelectedFunctions();
        for (DBFunctionData data : functionDatas) {
            if (!data.getIsShown()) {
                openAllItem.setVisible(true);
                break;
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_function, container, false);
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in order: drag manager, then the list's animator and adapter, then the
        // wrapper chain through WrapperAdapterUtils.releaseAll. Every reference is nulled so the
        // next onViewCreated starts fresh.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        layoutManager = null;

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_open_all) {
            List<DBFunctionData> functionDatas = SettingFunctionManager.getInstance().getSelectedFunctions();
            // Marks every selected function visible and builds a fresh provider so the adapter
            // shows the new state. Invalidating the menu re-runs onCreateOptionsMenu, which then
            // hides this item.
            SettingFunctionManager.getInstance().setFunctionsVisible(functionDatas, true);
            adapter.setDataProvider(new FunctionDataProvider());
            adapter.notifyDataSetChanged();
            getActivity().supportInvalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Cancels any drag in progress before pausing; dragDropManager is only set once
        // onViewCreated has run.
        dragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        dragDropManager = new RecyclerViewDragDropManager();

        // Each switch change is saved, the provider rebuilt and the list refreshed, then the menu
        // is invalidated so "open all" follows whether anything is hidden.
        adapter = new SettingFunctionAdapter(new FunctionDataProvider(), new SettingFunctionAdapter.OnSettingFunctionAdapterListener() {
            @Override
            public void onFunctionChanged(DBFunctionData functionData, boolean isOn) {
                SettingFunctionManager.getInstance().setFunctionVisible(functionData, isOn);
                adapter.setDataProvider(new FunctionDataProvider());
                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
            }
        });

        // The list gets the wrapped adapter, not the raw one. The drag manager is attached last,
        // after the layout manager, adapter, animator and divider are set.
        wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);
        final RecyclerView.ItemAnimator animator = new RefactoredDefaultItemAnimator();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());
        dragDropManager.attachRecyclerView(recyclerView);
    }
}
