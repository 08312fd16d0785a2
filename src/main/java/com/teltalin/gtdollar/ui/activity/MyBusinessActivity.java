/*
 * Shows a four-column grid of business shortcuts built from the private TMyBusinessType enum and
 * sends each tap to a screen through Navigator. onServicesReady inflates the layout, binds views,
 * wires the adapter and fills it with one item per enum constant, each carrying the constant's
 * code as its order. When the adapter reports a tap through onBusinessSelected, that order is
 * mapped back to a constant with fromCode. The chosen branch then navigates, sometimes depending
 * on the current user's business id, and most branches also send a Google Analytics event.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.MyBusinessAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.view.GTRecycleView;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as MyBusinessAdapter's listener; the adapter is built in onServicesReady with this activity
 * as both context and listener.
 */
public class MyBusinessActivity extends BaseActivity implements MyBusinessAdapter.OnMyBusinessAdapterListener {

    @BindView(R.id.gt_recycler_view)
    GTRecycleView gtRecyclerView;

    /**
     * Null until onServicesReady runs; the same instance also serves the divider decoration as its
     * visibility provider.
     */
    private MyBusinessAdapter adapter;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.me_my_business_title);
        }
    }

    @Override
    public void onBusinessSelected(MyBusinessAdapter.MyBusiness myBusiness) {
        // The current user is read on each tap, so the Services, Posts and Preview branches see a
        // business id even if it was set after this screen opened.
        final GTUser gtUser = GTAccountManager.getInstance().getCurrentUser();
        // Example: the fourth tile was built with code 3, so fromCode(3) yields EStatistic; a null
        // or unknown order falls back to EMyBusiness.
        final TMyBusinessType tMyBusinessType = TMyBusinessType.fromCode(myBusiness.getOrder());
        switch (tMyBusinessType) {
            case EMyBusiness: {
                Navigator.openBusinessEdit(this);
                Tracker tracker = GTDApplication.getTracker();
                tracker.send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel()).
                        setAction(GoogleAnalyticsData.TActionMainPage.EMyCard.getLabel()).build());
                break;
            }
            // Services and Posts need an existing business: with a null or empty business id the
            // user gets an info dialog instead of the list, and neither branch sends an analytics
            // event.
            case EMyServices:
                if (!TextUtils.isEmpty(gtUser.getBusinessId())) {
                    Navigator.openServiceList(this);
                } else {
                    GenericAlertDialog.showInfo(this, getString(R.string.me_my_posts_list_no_records));
                }
                break;
            case EMyLedger: {
                Navigator.openOrderList(this, OrderListActivity.TCurrentType.EMyLedger);
                Tracker tracker = GTDApplication.getTracker();
                tracker.send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel()).
                        setAction(GoogleAnalyticsData.TActionMainPage.EMyLedger.getLabel()).build());
            }
            break;
            case EStatistic: {
                Navigator.openAccountChart(this);
                Tracker tracker = GTDApplication.getTracker();
                tracker.send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel()).
                        setAction(GoogleAnalyticsData.TActionMainPage.EStatistic.getLabel()).build());
                break;
            }
            case EMyPosts:
                if (!TextUtils.isEmpty(gtUser.getBusinessId())) {
                    Navigator.openPostList(this);
                } else {
                    GenericAlertDialog.showInfo(this, getString(R.string.me_my_posts_list_no_records));
                }
                break;
            // Preview picks one of three targets: the refreshed business details when a business
            // id exists, the edit screen when BusinessManager reports a creation in progress, and
            // the create screen otherwise. The analytics event is sent whichever one opens.
            case EPreview: {
                if (!TextUtils.isEmpty(gtUser.getBusinessId())) {
                    Navigator.openBusinessDetailWithRefresh(this, BusinessManager.getInstance().getMyBusiness(), true);
                } else if (BusinessManager.getInstance().isCreating()) {
                    Navigator.openBusinessEdit(this);
                } else {
                    Navigator.openBusinessCreate(this);
                }
                Tracker tracker = GTDApplication.getTracker();
                tracker.send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel()).
                        setAction(GoogleAnalyticsData.TActionMainPage.EMyBusiness.getLabel()).build());
                break;
            }
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // The layout must be set before ButterKnife.bind, which looks up gtRecyclerView inside it.
        setContentView(R.layout.activity_my_business);
        ButterKnife.bind(this);

        adapter = new MyBusinessAdapter(this, this);
        // Span count 4 with no span-size lookup set here, so the six items fill one row of four
        // and a second row of two.
        gtRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        gtRecyclerView.setAdapter(adapter);
       // The adapter decides divider visibility.
       gtRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
               .visibilityProvider(adapter)
               .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());

        {
            // Items follow the enum's declaration order. Each item's order is the constant's code,
            // which onBusinessSelected turns back into the constant, so codes must stay unique.
            List<MyBusinessAdapter.MyBusiness> items = new ArrayList<>();
            TMyBusinessType[] tMyBusinessTypes = TMyBusinessType.values();
            for (TMyBusinessType tMyBusinessType :
                    tMyBusinessTypes) {
                items.add(new MyBusinessAdapter.MyBusiness(tMyBusinessType.getTitle(this),
                        tMyBusinessType.getIconRes(),
                        tMyBusinessType.getCode()));
            }
            adapter.setItems(items);
        }
    }

    /**
     * Each constant carries a code, a title and an icon. The code, not the ordinal, is what makes
     * the round trip through the adapter.
     */
    private enum TMyBusinessType {
        EMyBusiness(0),
        EMyServices(1),
        EMyLedger(2),
        EStatistic(3),
        EMyPosts(4),
        EPreview(5);

        private int code = 0;

        TMyBusinessType(int code) {
            this.code = code;
        }

        public static TMyBusinessType fromCode(Integer val) {
            // Null and unmatched codes both resolve to EMyBusiness rather than throwing, so a bad
            // order opens the business edit screen.
            if (val == null) { return EMyBusiness; }
            TMyBusinessType[] tMyBusinessTypes = values();
            for (TMyBusinessType tMyBusinessType :
                    tMyBusinessTypes)
                if (tMyBusinessType.code == val) {
                    return tMyBusinessType;
                }
            return EMyBusiness;
        }

        public int getCode() {
            return code;
        }

        public String getTitle(Context context) {
            // Every constant has its own case below, so this starting value only satisfies Java's
            // definite-assignment rule for a switch with no default.
            int titleRes = R.string.me_my_business_preview;
            switch (this) {
                case EMyBusiness: // (CREATE/EDIT) MY BUSINESS
                    titleRes = R.string.me_my_business_profile;
                    break;
                case EMyServices: // MY SERVICES
                    titleRes = R.string.me_my_service_title;
                    break;
                case EMyLedger: // MY LEDGER
                    titleRes = R.string.me_my_ledger_title;
                    break;
                case EStatistic: // MY STATISTIC
                    titleRes = R.string.me_my_chart_title;
                    break;
                case EMyPosts: // MY POSTS
                    titleRes = R.string.me_my_posts_title;
                    break;
                case EPreview: // PREVIEW | ADD BUSINESS
                    titleRes = R.string.me_my_business_preview;
                    break;
            }

            return context.getString(titleRes);
        }

        public int getIconRes() {
            // As in getTitle, each constant has a case, so this initial icon is never the one
            // returned for a different constant.
            int iconRes = R.drawable.business_btn_preview;
            switch (this) {
                case EMyBusiness: // (CREATE/EDIT) MY BUSINESS
                    iconRes = R.drawable.home_btn_mybusiness;
                    break;
                case EMyServices: // MY SERVICES
                    iconRes = R.drawable.home_btn_myservices;
                    break;
                case EMyLedger: // MY LEDGER
                    iconRes = R.drawable.home_btn_myledger;
                    break;
                case EStatistic: // MY STATISTIC
                    iconRes = R.drawable.home_btn_statistic;
                    break;
                case EMyPosts: // MY POSTS
                    iconRes = R.drawable.home_btn_mypost;
                    break;
                case EPreview: // PREVIEW | ADD BUSINESS
                    iconRes = R.drawable.business_btn_preview;
                    break;
            }

            return iconRes;
        }
    }

}
