/*
 * Two-level type picker built from two lists. Choosing an entry in the first list fills the second
 * list with that entry's sub items, and choosing there reports both picks to one
 * OnTypeSelectListener; a type with no sub items is reported at once with a null sub type. setData
 * decides which lists show, and whether the data is two-level or a flat list held only by the
 * second list. setSelectedTypes restores an earlier pick without notifying the listener. Only a
 * Context constructor exists, so the view is built in code.
 */
package com.teltalin.gtdollar.ui.widget.gtpop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class TypeSelectContent extends LinearLayout {

    private GTRecycleView typeRecycler;
    private GTRecycleView subTypeRecycler;
    private SelectTypeAdapter typeAdapter;
    private SelectTypeAdapter subTypeAdapter;
    private OnTypeSelectListener listener;
    /**
     * selectedType and selectedSubType mirror the adapters' highlights and are what the listener
     * receives.
     */
    private ITypeSelectData selectedType;
    private ITypeSelectData selectedSubType;

    public TypeSelectContent(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_type_content, null);
        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // recyclerView_subType1 holds the top-level types, and recyclerView_subType2 holds their
        // sub types.
        typeRecycler = (GTRecycleView) contentView.findViewById(R.id.recyclerView_subType1);
        subTypeRecycler = (GTRecycleView) contentView.findViewById(R.id.recyclerView_subType2);
        typeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        subTypeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        typeAdapter = new SelectTypeAdapter(
                getContext(),
                ITypeSelectData.TDataType.EType,
                new SelectTypeAdapter.OnTypeSelectListenerListener() {
                    @Override
                    public void onTypeSelected(ITypeSelectData item, int position) {

                        // A new type drops any earlier sub pick, so the sub list starts unselected
                        // and scrolled to the top.
                        selectedType = item;
                        selectedSubType = null;

                        if (selectedType.getSubItems() != null) {
                            subTypeAdapter.setItems(selectedType.getSubItems());
                        } else {
                            subTypeAdapter.clearItems();
                        }

                        subTypeAdapter.setSelectedItem(selectedSubType);
                        subTypeRecycler.scrollToPosition(0);

                        // Only childless types, with null or empty sub items, report here. For
                        // example, picking a type with three sub items waits for a sub-type click.
                        if (selectedType.getSubItems() == null || selectedType.getSubItems().size() <= 0) {
                            if (listener != null) {
                                listener.onTypeSelected(selectedType, null);
                            }
                        }
                    }
                });
        typeRecycler.setAdapter(typeAdapter);
        subTypeAdapter = new SelectTypeAdapter(
                getContext(), ITypeSelectData.TDataType.ESubType, new SelectTypeAdapter.OnTypeSelectListenerListener() {
            @Override
            public void onTypeSelected(ITypeSelectData item, int position) {
                // Reports with the current selectedType, which stays null when flat data came in
                // through setData and no type was set.
                selectedSubType = item;
                if (listener != null) {
                    listener.onTypeSelected(selectedType, selectedSubType);
                }
            }
        });
        subTypeRecycler.setAdapter(subTypeAdapter);

        // The type list draws the adapter's transparent paint and the sub list draws the adapter's
        // per-row drawables; both adapters also serve as the visibility provider.
        typeRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(typeAdapter)
                .paintProvider(typeAdapter)
                .build());
        subTypeRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(subTypeAdapter)
                .drawableProvider(subTypeAdapter)
                .build());

    }

    /**
     * Restores highlights and scroll positions without calling the listener. A null type leaves
     * the sub list's items unchanged; a non-null type reloads them from its getSubItems, or
     * empties the list when that is null.
     */
    public void setSelectedTypes(ITypeSelectData selectedType, ITypeSelectData selectedSubType) {
        this.selectedType = selectedType;
        this.selectedSubType = selectedSubType;


        if (selectedType != null) {
            if (selectedType.getSubItems() != null) {
                subTypeAdapter.setItems(selectedType.getSubItems());
            } else {
                subTypeAdapter.clearItems();
            }
        }

        typeAdapter.setSelectedItem(selectedType);
        typeAdapter.notifyDataSetChanged();
        subTypeAdapter.setSelectedItem(selectedSubType);

        // Both lists scroll to the indices of their selected rows.
        typeRecycler.scrollToPosition(typeAdapter.getSelectedPosition());
        subTypeRecycler.scrollToPosition(subTypeAdapter.getSelectedPosition());
    }


    /**
     * Example: [A(EType, sub items a1, a2), B(EType)] counts 2 top-level and 2 second-level
     * entries, shows both lists, loads A and B into the first list and empties the second until a
     * type is clicked. Input [x, y], both ESubType, counts 0 top-level entries, so the type list
     * hides and x and y go straight into the sub list.
     */
    public void setData(List<ITypeSelectData> items) {

        int topLevelCount = 0;
        int secondLevelCount = 0;
        if (items != null) {
            for (ITypeSelectData item : items) {
                if (item.getDataType() == ITypeSelectData.TDataType.EType) {
                    topLevelCount++;
                }
                // Top-level ESubType items and ESubType children of any item both count toward the
                // second level.
                if (item.getDataType() == ITypeSelectData.TDataType.ESubType) {
                    secondLevelCount++;
                }
                if (item.getSubItems() != null) {
                    for (ITypeSelectData subItem : item.getSubItems()) {
                        if (subItem.getDataType() == ITypeSelectData.TDataType.ESubType) {
                            secondLevelCount++;
                        }
                    }
                }
            }
        }

        // A list with nothing counted for it is hidden (GONE).
        if (topLevelCount <= 0) {
            typeRecycler.setVisibility(GONE);
        } else {
            typeRecycler.setVisibility(VISIBLE);
        }

        if (secondLevelCount <= 0) {
            subTypeRecycler.setVisibility(GONE);
        } else {
            subTypeRecycler.setVisibility(VISIBLE);
        }

        // With no top-level types, the whole input is treated as a flat list for the second list.
        if (topLevelCount <= 0) {
            this.typeAdapter.clearItems();
            this.subTypeAdapter.setItems(items);
        } else {
            this.typeAdapter.setItems(items);
            this.subTypeAdapter.clearItems();
        }

    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

}
