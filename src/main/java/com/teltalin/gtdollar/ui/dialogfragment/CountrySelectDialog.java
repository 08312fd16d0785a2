/*
 * Shows a full-screen list of countries and passes the one the user picks to the caller's listener
 * before closing. Callers go through show, which skips closing or paused activities. newInstance
 * keeps the sections flag in both the arguments and a field, but keeps the listener only in a
 * field. onCreateView builds the adapter and picks a layout from the app language: a sectioned
 * list with fast scroller and sticky headers, or a plain list. onViewReady then fills that
 * adapter, so it needs onCreateView to have run first.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.gtdollar.ui.adapter.CountrySelectAdapter;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * The adapter reports row taps back to this dialog through onCountrySelected, which relays them to
 * the outer listener.
 */
public class CountrySelectDialog extends BaseDialogFragment implements CountrySelectAdapter.OnCountrySelectAdapterListener {

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Bound as optional, so it stays null when the inflated layout has no view with this id.
     */
    @Nullable
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller fastScroller;

    @Nullable
    @BindView(R.id.fast_scroller_section_title_indicator)
    PinnedSectionTitleIndicator fastScrollerSectionTitleIndicator;

    @Nullable
    @BindView(R.id.container)
    RelativeLayout container;

    private CountrySelectAdapter adapter;
    private OnCountrySelectListener listener;
    /**
     * Handed to the adapter's constructor; on recreation it comes back from the arguments in
     * onCreate, since the field alone would reset to false.
     */
    private boolean sectionsEnabled;
    private Unbinder unbinder = null;

    /**
     * Bundle key for the sections flag; onCreate reads the flag back under this same key.
     */
    private static final String ARG_SECTIONS_ENABLED = "sectionsEnabled";

    /**
     * The caller's callback; it gets exactly the DBCountry row the user tapped.
     */
    public interface OnCountrySelectListener {
        void onCountrySelected(DBCountry country);
    }

    /**
     * The listener is kept only in a field; the flag is also stored in the arguments Bundle.
     */
    private static CountrySelectDialog newInstance(OnCountrySelectListener listener, boolean sectionsEnabled) {
        CountrySelectDialog dialog = new CountrySelectDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SECTIONS_ENABLED, sectionsEnabled);
        dialog.setArguments(args);
        dialog.setup(listener, sectionsEnabled);
        return dialog;
    }

    public static void show(BaseActivity activity, OnCountrySelectListener listener) {
        // Plain entry point: sections are off unless the three-argument overload is used.
        show(activity, listener, false);
    }

    public static void show(BaseActivity activity, OnCountrySelectListener listener, boolean sectionsEnabled) {
        // When the activity is paused or finishing, nothing is shown and the listener is never
        // called, so the caller gets no result at all.
        if (activity.paused) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CountrySelectDialog countrySelectDialog = CountrySelectDialog.newInstance(listener, sectionsEnabled);
        // Each call creates a fresh instance under the tag "CountrySelect"; nothing checks for one
        // already showing.
        countrySelectDialog.show(fragmentManager, "CountrySelect");
    }

    //==============================================================================================
    // Initialization
    //==============================================================================================

    private void setup(OnCountrySelectListener listener, boolean sectionsEnabled) {
        this.listener = listener;
        this.sectionsEnabled = sectionsEnabled;
    }

    //==============================================================================================
    // Overwrite
    //==============================================================================================

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // Hands the adapter every country GTCountryManager returns, with no filtering here.
        adapter.setItems(GTCountryManager.getInstance().getCountries());
    }

    //==============================================================================================
    // Callback
    //==============================================================================================

    @Override
    public void onCountrySelected(DBCountry country) {
        // The dialog closes even without a listener, so a tap always ends the selection.
        if (listener != null) {
            listener.onCountrySelected(country);
        }
        dismiss();
    }

    //==============================================================================================
    // Life cycle
    //==============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field serves as the default, so a Bundle without the key keeps the value
            // setup stored.
            sectionsEnabled = args.getBoolean(ARG_SECTIONS_ENABLED, sectionsEnabled);
        }
        // A restored dialog has no listener to report to, so it closes instead of taking a pick.
        if (savedInstanceState != null && listener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title bar is removed and the window stretched to match the parent in both
        // directions, so the list takes the whole screen.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog;
        // A new adapter is made on each view creation, using the sectionsEnabled value settled in
        // onCreate.
        adapter = new CountrySelectAdapter(getContext(), this, sectionsEnabled);

        // Only the locale's language picks the layout; the sectionsEnabled flag only reaches the
        // adapter.
        TGTLanguageType languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());
        if (languageType.isEnglishOrChinese()) {
            // Sectioned list with fast scroller and sticky headers
            dialog = inflater.inflate(R.layout.dialog_country_city_select_with_section, container);
            unbinder = ButterKnife.bind(this, dialog);
            tvTitle.setText(R.string.me_my_profile_country);
            if (fastScroller == null) {
                return dialog;
            }
            // Two-way link: the scroller drives the list, and the list's scroll events move the
            // scroller's thumb.
            fastScroller.setRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
            recyclerView.setFastScroller(fastScroller);
            // The pinned indicator shows the section title next to the scroller while dragging.
            fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Header views come from the adapter's own sticky-headers adapter, so headers follow
            // the same data as the rows.
            final StickyHeadersItemDecoration top = new StickyHeadersBuilder()
                    .setAdapter(adapter)
                    .setRecyclerView(recyclerView)
                    .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
                    .build();
            recyclerView.addItemDecoration(top);
        } else {
            // Plain list
            dialog = inflater.inflate(R.layout.dialog_country_city_select_common, container);
            unbinder = ButterKnife.bind(this, dialog);
            tvTitle.setText(R.string.me_my_profile_country);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        // Both layouts share the adapter and the divider. The adapter decides per row whether a
        // divider shows.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check skips unbinding when bind never ran, and clearing the field keeps a
        // second onDestroyView from calling unbind again, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
