/*
 * Shows a full-screen dialog listing the cities of one country and reports the chosen city or a
 * cancel. show() goes through newInstance, which puts the country into the arguments but sets the
 * listener directly, so only instances built there have a listener. onCreate reads the country
 * back, onCreateView creates the adapter and picks a sectioned or plain layout by UI language, and
 * onViewReady loads the cities into that adapter. A row tap comes back through onCitySelected,
 * which forwards the city and dismisses.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.gtdollar.ui.adapter.CitySelectAdapter;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class CitySelectDialog extends BaseDialogFragment implements CitySelectAdapter.OnCitySelectAdapterListener {

    /**
     * Bound as optional, so it is null when the inflated layout has no such view.
     */
    @Nullable
    @BindView(R.id.container)
    RelativeLayout container;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    /**
     * Null when the inflated layout lacks a fast scroller; onCreateView returns early in that
     * case, before any scroller or header setup.
     */
    @Nullable
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller fastScroller;

    @Nullable
    @BindView(R.id.fast_scroller_section_title_indicator)
    PinnedSectionTitleIndicator fastScrollerSectionTitleIndicator;

    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    /**
     * Read from the arguments in onCreate and passed to loadCities in onViewReady.
     */
    private DBCountry country;
    private Unbinder unbinder = null;
    private CitySelectAdapter adapter;
    private OnCitySelectListener listener;

    private static CitySelectDialog newInstance(DBCountry country, OnCitySelectListener listener) {
        CitySelectDialog dialog = new CitySelectDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_KEY_DB_COUNTRY", country);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    private void setListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    public static void show(BaseActivity activity, DBCountry country, OnCitySelectListener listener) {
        // A paused or finishing activity makes the call return silently, so no dialog appears and
        // the listener is never called.
        if (activity.paused) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        CitySelectDialog dialogFragment = newInstance(country, listener);
        dialogFragment.show(fm, "CitySelect");
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The adapter is assigned in onCreateView, so this relies on that having run first;
        // results are moved to the main thread before touching the adapter, and bindToLifecycle
        // ties the subscription to the fragment's lifecycle.
        GTCountryManager.getInstance().loadCities(country)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(
                        new Consumer<List<DBCity>>() {
                            @Override
                            public void accept(List<DBCity> dbCities) throws Exception {
                                adapter.setItems(dbCities);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A load failure is only printed, so the list stays as it was.
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    @Override
    public void onCitySelected(DBCity city) {
        // dismiss() does not count as a cancel, so after a selection onCancelled is not called.
        if (listener != null) {
            listener.onCitySelected(city);
        }
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled rather than dismissed in code.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    public interface OnCitySelectListener {
        void onCitySelected(DBCity city);

        void onCancelled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        country = getArguments().getParcelable("EXTRA_KEY_DB_COUNTRY");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature is dropped on the dialog before any content is set on it, and the
        // window is stretched to fill the screen in both directions.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is created before the layout branch because both branches, the sticky
        // headers and the divider all use it.
        adapter = new CitySelectAdapter(getContext(), this);

        View dialogView;
        // English or Chinese gets the layout with section headers and a fast scroller; any other
        // language gets the plain list layout.
        if (TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale()).isEnglishOrChinese()) {
            dialogView = inflater.inflate(R.layout.dialog_country_city_select_with_section, container);
            unbinder = ButterKnife.bind(this, dialogView);

            tvTitle.setText(R.string.me_my_profile_city);

            // This return also skips setAdapter and the divider at the end of the method.
            if (fastScroller == null) {
                return dialogView;
            }

            // The scroller is wired both ways: it drives the list, and the list's scroll events
            // move the scroller.
            fastScroller.setRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
            recyclerView.setFastScroller(fastScroller);
            fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Section headers come from the adapter's own sticky-header adapter, so both draw from
            // the same data.
            StickyHeadersItemDecoration sectionTitleDecoration = new StickyHeadersBuilder()
                    .setAdapter(adapter)
                    .setRecyclerView(recyclerView)
                    .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
                    .build();
            recyclerView.addItemDecoration(sectionTitleDecoration);
        }  else {
            dialogView = inflater.inflate(R.layout.dialog_country_city_select_common, container);
            unbinder = ButterKnife.bind(this, dialogView);

            tvTitle.setText(R.string.me_my_profile_city);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        // Reached by both layout paths unless the early return above was taken.
        recyclerView.setAdapter(adapter);
        // The adapter decides divider visibility per row.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .visibilityProvider(adapter)
                        .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                        .build());

        return dialogView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never bound a layout.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
