/*
 * Splits a list of category types into pages of at most eight and shows each page in a view pager
 * as a four-column grid. The constructor does the split once. instantiateItem inflates a page and
 * fills its grid with a new CategoryGridAdapter. A tap in any grid travels from that adapter
 * through the page holder to this adapter's listener.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.util.ui.view.GTRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageAdapter extends PagerAdapter {

    //////////////////
    // Constructors //
    //////////////////
    private final Context context;

    public CategoryPageAdapter(
            Context context,
            ArrayList<DBGTCategoryType> categories,
            OnCategoryPageAdapterListener listener) {
        this.context = context;
        // Split the categories into pages of 8
        List<DBGTCategoryType> list = new ArrayList<>();
        // Example with 19 categories: a full list of eight is closed off after indexes 7 and 15,
        // and the last three form a third page after the loop. An empty input leaves no pages, so
        // getCount is 0.
        for (int i = 0; i < categories.size(); i++) {
            list.add(categories.get(i));
            if ((i + 1) % 8 == 0) {
                if (list.size() > 0) {
                    pages.add(list);
                    list = new ArrayList<>();
                }
            }
        }
        if (list.size() > 0)
            pages.add(list);
        this.listener = listener;
    }

    //////////
    // Data //
    //////////
    private List<List<DBGTCategoryType>> pages = new ArrayList<>();
    private OnCategoryPageAdapterListener listener;

    public interface OnCategoryPageAdapterListener {
        void onCategorySelected(DBGTCategoryType type);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemHolder holder;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Each call builds a new page holder and grid adapter, and destroyItem only removes the
        // view, so nothing is reused.
        holder = new ItemHolder(inflater.inflate(R.layout.view_category_grid1, container, false));
        holder.populate(pages.get(position));
        container.addView(holder.getView(), 0);
        return holder.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    private abstract class ItemBase {
        private View view = null;

        ItemBase(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    class ItemHolder extends ItemBase implements CategoryGridAdapter.OnCategoryGridAdapterListener {
        @BindView(R.id.recycler_view)
        GTRecycleView recyclerView;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void populate(List<DBGTCategoryType> list) {
            // Four columns over eight items give two rows on a full page.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            // The holder is the grid's listener, so selections pass through onCategorySelected
            // below.
            CategoryGridAdapter adapter = new CategoryGridAdapter(context, this);
            adapter.setItems(list);
            recyclerView.setAdapter(adapter);
            // The divider is inset by the horizontal activity margin on the left only, and uses
            // the divider_value thickness and the divider1 color.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .margin(context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0)
                    .size(context.getResources().getDimensionPixelSize(R.dimen.divider_value))
                    .color(ContextCompat.getColor(context, R.color.divider1))
                    .build());
        }

        @Override
        public void onCategorySelected(DBGTCategoryType category) {
            // With no listener, a selected category is dropped.
            if (listener != null) {
                listener.onCategorySelected(category);
            }
        }
    }
}
