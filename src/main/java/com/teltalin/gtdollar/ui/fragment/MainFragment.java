/*
 * Builds the home screen: a header with the user's avatar, name, VIP badge, wallet balances,
 * business counters and a four-column grid of function shortcuts, plus a child
 * BusinessRecommendFragment placed in the fragment container. onViewCreated creates the HeaderView
 * before calling the superclass. onViewInitialized then styles the header and creates the adapter
 * in initViews, before refreshBalances fills both. Event-bus handlers on the main thread redraw
 * parts of the header when balances, the current user's info, their own business or the function
 * list change. Taps on header views and grid items lead to Navigator screens, dialogs, Google
 * Analytics events or the host activity's OnMainFragmentListener, which onAttach requires.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.event.EventBusinessUpdate;
import com.teltalin.gtdollar.core.event.EventFunctionUpdate;
import com.teltalin.gtdollar.core.event.EventUserInfoUpdate;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.SettingFunctionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.TFunctionType;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessInsight;
import com.teltalin.gtdollar.core.model.payment.BeeCommercePackage;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.OrderListActivity;
import com.teltalin.gtdollar.ui.adapter.MainAdapter;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.DensityUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.ResourceUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Home fragment. Supplies the header view for {@link HeaderRecyclerViewBaseFragment}
 * and hosts a {@link BusinessRecommendFragment}.
 */

public class MainFragment extends BaseFragment implements HeaderRecyclerViewBaseFragment.InlineHeaderViewProvider {
    private final static String TAG = LogUtil.getTag(MainFragment.class);

    /**
     * A non-static inner class, so its constructor and click handlers use the enclosing fragment's
     * getContext, getActivity and listener. It must therefore be created while the fragment is
     * attached.
     */
    public class HeaderView {
        private final View rootView;
        private Unbinder unbinder;

        @SuppressLint("InflateParams")
        public HeaderView() {
            // Inflated with a null parent, so the root's own layout params are not resolved here.
            // The view is handed out later through getHeaderView.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.include_fragment_main_header, null, false);
            // Binding fills every @BindView field below and wires the @OnClick methods. The
            // returned Unbinder is kept for unbindViews.
            unbinder = ButterKnife.bind(this, rootView);
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Skips the call when no binder is held. A second unbind on the same binder throws, and
         * onDestroyView avoids this by discarding headerView right after calling this.
         */
        void unbindViews() {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }

        @BindView(R.id.iv_profile_avatar)
        SimpleDraweeView ivProfileAvatar;
        @BindView(R.id.iv_vip_icon)
        SimpleDraweeView ivVipIcon;
        @BindView(R.id.tv_me_name)
        AutofitTextView tvMeName;
        @BindView(R.id.ll_user_info)
        RelativeLayout llUserInfo;
        @BindView(R.id.iv_scan)
        ImageView ivScan;
        @BindView(R.id.iv_qr)
        ImageView ivQr;
        @BindView(R.id.tv_business_like)
        TextView tvBusinessLike;
        @BindView(R.id.tv_business_group)
        TextView tvBusinessGroup;
        @BindView(R.id.tv_business_view)
        TextView tvBusinessView;
        @BindView(R.id.layout_inside)
        LinearLayout layoutInside;
        @BindView(R.id.tv_g_credit_amount_title)
        TextView tvGCreditAmountTitle;
        @BindView(R.id.tv_g_credit_amount)
        TextView tvGCreditAmount;
        @BindView(R.id.tv_total_balance_title)
        TextView tvTotalBalanceTitle;
        @BindView(R.id.tv_total_balance)
        TextView tvTotalBalance;
        @BindView(R.id.tv_bonus_title)
        TextView tvBonusTitle;
        @BindView(R.id.tv_bonus_balance)
        TextView tvBonusBalance;
        @BindView(R.id.ll_balance)
        LinearLayout llBalance;
        @BindView(R.id.function_recycler_view)
        GTRecycleView functionRecyclerView;
        @BindView(R.id.ll_header_content)
        LinearLayout llHeaderContent;
        @BindView(R.id.ll_news_comment_icon)
        LinearLayout llNewsComment;

        @OnClick(R.id.iv_profile_avatar)
        void onClickProfile() {
            Navigator.openUserProfileEdit(getContext());
        }

        @OnClick(R.id.iv_scan)
        void onClickScan() {
            // The cast requires the host activity to be a BaseActivity; any other host fails here
            // with ClassCastException.
            Navigator.openScanQRWithPermission((BaseActivity) getActivity());
        }

        @OnClick(R.id.iv_qr)
        void onClickQR() {
            // The current user and own business are passed on as returned, with no null checks
            // here. This is the same screen the EMyCard grid function opens, but without its
            // analytics event.
            GTUser gtUser = GTAccountManager.getInstance().getCurrentUser();
            Business business = BusinessManager.getInstance().getMyBusiness();
            Navigator.openContactQR(getContext(), gtUser, business);
        }

        @OnClick(R.id.layout_inside)
        void onClickLayoutInside() {
            // Tapping the business counters block opens the account chart, the same screen as the
            // EMerchant_AccountChart grid function.
            Navigator.openAccountChart(getContext());
        }

        @OnClick(R.id.ll_balance)
        void onClickBalance() {
            // Has the same effect and records the same "my wallet" analytics hit as the EWallet
            // grid function. The wallet request goes to the host activity only when a listener has
            // been set.
            if (listener != null) {
                listener.onWalletRequested();
            }
            Tracker tracker = GTDApplication.getTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel())
                    .setAction(GoogleAnalyticsData.TActionMainPage.EMyWallet.getLabel())
                    .build());
        }

    }

    /**
     * Created in onViewCreated and set to null in onDestroyView. Every binding helper below
     * dereferences it without a check, so they must only run while the view exists.
     */
    private HeaderView headerView;

    /**
     * Recycler View Adapter
     */
    private MainAdapter adapter;

    private void bindBusinessInsight(Business business) {
        // A null business returns early and leaves the counters showing whatever they had before.
        if (business == null) {
            return;
        }

        BusinessInsight businessInsight = business.getInsight();
        if (businessInsight != null) {
            headerView.tvBusinessGroup.setText(Utils.formatThousands(businessInsight.getGroupCount()));
            headerView.tvBusinessLike.setText(Utils.formatThousands(businessInsight.getLikeCount()));
            headerView.tvBusinessView.setText(Utils.formatThousands(businessInsight.getViewCount()));
        } else {
            headerView.tvBusinessGroup.setText(String.valueOf(0));
            headerView.tvBusinessLike.setText(String.valueOf(0));
            headerView.tvBusinessView.setText(String.valueOf(0));
        }
    }

    private void bindBusinessVisibility(Business business) {
        // Without a business, the counters block is hidden and its numbers are not touched. With
        // one, the block is shown first and then its counters are refilled.
        if (business == null) {
            headerView.layoutInside.setVisibility(View.GONE);
            return;
        }

        headerView.layoutInside.setVisibility(View.VISIBLE);

        bindBusinessInsight(business);
    }

    /**
     * Init drawable, views and adapter
     */
    private void initViews() {
        // Each icon is tinted white and set as the top compound drawable of its counter, so the
        // number sits under the icon. The padding value of 10 is in pixels, not dp.
        Drawable heartDrawable = ResourceUtil.getTintedDrawable(getContext(), R.drawable.ic_icon_followed, R.color.white);
        Drawable commentDrawable = ResourceUtil.getTintedDrawable(getContext(), R.drawable.ic_icon_like, R.color.white);
        Drawable bellDrawable = ResourceUtil.getTintedDrawable(getContext(), R.drawable.ic_icon_add_circle, R.color.white);

        headerView.tvBusinessLike.setCompoundDrawablesWithIntrinsicBounds(null, commentDrawable, null, null);
        headerView.tvBusinessLike.setCompoundDrawablePadding(10);
        headerView.tvBusinessGroup.setCompoundDrawablesWithIntrinsicBounds(null, heartDrawable, null, null);
        headerView.tvBusinessGroup.setCompoundDrawablePadding(10);
        headerView.tvBusinessView.setCompoundDrawablesWithIntrinsicBounds(null, bellDrawable, null, null);
        headerView.tvBusinessView.setCompoundDrawablePadding(10);

        headerView.tvBusinessLike.setTextColor(Color.WHITE);
        headerView.tvBusinessGroup.setTextColor(Color.WHITE);
        headerView.tvBusinessView.setTextColor(Color.WHITE);

        // The news/comment icon row is hidden on this screen, and nothing in this fragment shows
        // it again.
        headerView.llNewsComment.setVisibility(View.GONE);

        // The adapter must exist before refreshBalances or an EventFunctionUpdate runs, because
        // both call setItems on it. Its taps go to adapterListener.
        adapter = new MainAdapter(getContext(), adapterListener);
        // Four columns, so for example nine functions lay out as two full rows and one item on a
        // third row.
        headerView.functionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        headerView.functionRecyclerView.setAdapter(adapter);

        // Horizontal dividers between grid rows, inset on the left by the activity horizontal
        // margin and with no right inset, in the divider1 color.
        headerView.functionRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .margin(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0)
                .size(getResources().getDimensionPixelSize(R.dimen.divider_value))
                .color(ContextCompat.getColor(getContext(), R.color.divider1))
                .build());
    }


    @SuppressLint("SetTextI18n")
    private void refreshBalances() {
        // Stays empty when there is no current user, so the amounts still show, just without a
        // currency prefix.
        String currencyLabel = "";

        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        if (user != null) {
            currencyLabel = user.getCurrencyLabel(true);

            headerView.ivProfileAvatar.setImageURI(DisplayHelper.getUserImageUri(user, false));
            headerView.tvMeName.setText(user.getDisplayName());
        }

        PaymentAccountBalance paymentAccountBalance = GTWalletManager.getInstance().getAccountBalance();
        // Each size goes from dp to px and then to sp before setTextSize, which takes sp. Titles
        // use 12 and amounts 16, and they are set again on every refresh.
        headerView.tvGCreditAmountTitle.setTextSize(DensityUtil.pxToSp(getContext(), DensityUtil.dpToPx(getContext(), 12.0f)));
        headerView.tvGCreditAmount.setTextSize(DensityUtil.pxToSp(getContext(), DensityUtil.dpToPx(getContext(), 16.0f)));
        headerView.tvTotalBalanceTitle.setTextSize(DensityUtil.pxToSp(getContext(), DensityUtil.dpToPx(getContext(), 12.0f)));
        headerView.tvTotalBalance.setTextSize(DensityUtil.pxToSp(getContext(), DensityUtil.dpToPx(getContext(), 16.0f)));
        headerView.tvBonusTitle.setTextSize(DensityUtil.pxToSp(getContext(), DensityUtil.dpToPx(getContext(), 12.0f)));
        headerView.tvBonusBalance.setTextSize(DensityUtil.pxToSp(getContext(), DensityUtil.dpToPx(getContext(), 16.0f)));
        if (paymentAccountBalance != null) {
            // The pattern "#,##0.00" adds grouping and always shows two decimals: 1234.5 becomes
            // "1,234.50" and 0 becomes "0.00".
            DecimalFormat format = new DecimalFormat("#,##0.00");
            headerView.tvGCreditAmount.setText(currencyLabel + format.format(paymentAccountBalance.getCredits()));
            headerView.tvTotalBalance.setText(currencyLabel + format.format(paymentAccountBalance.getBalance()));
            // A missing bonus value shows the "_.__" placeholder. This is different from the
            // "-.--" used when the whole balance is unavailable.
            if (paymentAccountBalance.getHongli() != null) {
                headerView.tvBonusBalance.setText(currencyLabel + format.format(paymentAccountBalance.getHongli()));
            } else {
                headerView.tvBonusBalance.setText(currencyLabel + "_.__");
            }
            BeeCommercePackage hongliPackage = paymentAccountBalance.getHongliPackage();
            // Levels 1 to 4 each pick a badge drawable, loaded through a local-resource URI whose
            // path is the resource id, because SimpleDraweeView takes URIs. Any other level, a
            // missing level or no package hides the badge.
            if (hongliPackage != null && hongliPackage.getLevel() != null) {
                switch (hongliPackage.getLevel()) {
                    case 1:
                        headerView.ivVipIcon.setVisibility(View.VISIBLE);
                        headerView.ivVipIcon.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.home_ic_bronzebee)).build());
                        break;
                    case 2:
                        headerView.ivVipIcon.setVisibility(View.VISIBLE);
                        headerView.ivVipIcon.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.home_ic_silverbee)).build());
                        break;
                    case 3:
                        headerView.ivVipIcon.setVisibility(View.VISIBLE);
                        headerView.ivVipIcon.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.home_ic_goldbee)).build());
                        break;
                    case 4:
                        headerView.ivVipIcon.setVisibility(View.VISIBLE);
                        headerView.ivVipIcon.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.home_ic_platiniumcard)).build());
                        break;
                    default:
                        headerView.ivVipIcon.setVisibility(View.GONE);
                        break;
                }
            } else {
                headerView.ivVipIcon.setVisibility(View.GONE);
            }
        } else {
            // Without balance data every amount shows "-.--" after the currency label and the
            // badge is hidden, so numbers from an earlier refresh do not remain.
            headerView.tvGCreditAmount.setText(currencyLabel + "-.--");
            headerView.tvTotalBalance.setText(currencyLabel + "-.--");
            headerView.tvBonusBalance.setText(currencyLabel + "-.--");
            headerView.ivVipIcon.setVisibility(View.GONE);
        }

        // Business visibility and the function grid are refreshed on every call, not only when
        // something in them changed.
        Business business = BusinessManager.getInstance().getMyBusiness();
        bindBusinessVisibility(business);

        adapter.setItems(SettingFunctionManager.getInstance().getDisplayFunctions());
    }

    /**
     * main adapter's callback
     */
    private MainAdapter.OnMainAdapterListener adapterListener = new MainAdapter.OnMainAdapterListener() {
        // Handles a tapped grid function and does nothing when there is no current user. Functions
        // that need a business either navigate or show an info dialog. EMerchant_ApplyCredit and
        // EQRPay show a two-button dialog whose right button opens business creation.
        @Override
        public void onFunctionSelected(TFunctionType function) {
            GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
            if (currentUser == null) {
                return;
            }

            // The dialog fields start empty and are filled only by the cases that show a
            // two-button dialog.
            String title = "";
            String content = "";
            String leftButtonText = "";
            String rightButtonText = "";
            BaseActivity baseActivity = null;
            GenericAlertDialog.AlertButtonClickListener actionListener = null;
            // Function types without a case, and EGTVoiceHelper, which has an empty case, do
            // nothing.
            switch (function) {
                case EWallet:
                    if (listener != null) {
                        listener.onWalletRequested();
                    }

                    Tracker tracker = GTDApplication.getTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel())
                            .setAction(GoogleAnalyticsData.TActionMainPage.EMyWallet.getLabel())
                            .build());
                    break;
                case EGTCredit:
                    Navigator.openWalletSendHoney(getActivity());
                    // The tracker variable declared in the EWallet case is in scope for the whole
                    // switch, so later cases reassign it instead of declaring their own.
                    tracker = GTDApplication.getTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel())
                            .setAction(GoogleAnalyticsData.TActionMainPage.EGTCredit.getLabel())
                            .build());
                    break;

                case EBitcoin:
                    Navigator.openWebView(getContext(), TWebViewType.EBitcoinWebView);
                    break;
                case EFinance:
                    Navigator.openWebView(getContext(), TWebViewType.EFinanceWebView);
                    break;
                case EMerchant_AccountChart:
                    Navigator.openAccountChart(getActivity());
                    tracker = GTDApplication.getTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel())
                            .setAction(GoogleAnalyticsData.TActionMainPage.EStatistic.getLabel())
                            .build());
                    break;
                case EMerchant_Posts:
                    // Posts and services both require a non-empty business id. Without one, both
                    // show the same info message.
                    if (!TextUtils.isEmpty(currentUser.getBusinessId())) {
                        Navigator.openPostList(getActivity());
                    } else {
                        content = getString(R.string.me_my_posts_list_no_records);
                        GenericAlertDialog.showInfo((BaseActivity) getActivity(), content);
                    }

                    break;
                case EMerchant_Services:
                    if (!TextUtils.isEmpty(currentUser.getBusinessId())) {
                        Navigator.openServiceList(getActivity());
                    } else {
                        content = getString(R.string.me_my_posts_list_no_records);
                        GenericAlertDialog.showInfo((BaseActivity) getActivity(), content);
                    }

                    break;
                case EMerchant_ApplyCredit:
                    // The business test here is hasBusiness(), not the business id string that
                    // Posts and Services check.
                    if (currentUser.hasBusiness()) {
                        Navigator.openWalletCreditApply(getActivity());
                    } else {
                        title = getString(R.string.common_alert_title_info);
                        content = getString(R.string.me_my_wallet_apply_credit_alert);
                        leftButtonText = getString(R.string.common_button_yes);
                        rightButtonText = getString(R.string.common_button_no);
                        baseActivity = (BaseActivity) getActivity();
                        actionListener = new GenericAlertDialog.AlertButtonClickListener() {
                            @Override
                            public void onDialogCancelled(DialogInterface dialog) {
                                onButtonClick(dialog, false);
                            }

                            @Override
                            public void onButtonClick(DialogInterface dialog, boolean isRightButton) {
                                if (isRightButton) {
                                    Navigator.openBusinessCreate(getActivity());
                                }
                            }
                        };
                        GenericAlertDialog.showDialogWithDefaultIcon(baseActivity, title, content, leftButtonText, rightButtonText, actionListener);
                    }
                    break;
                case EMerchant_MyBusiness:
                    // Open my business page
                    Navigator.openMyBusiness(getContext());
                    break;
                case EQRPay:
                    GTUser user = GTAccountManager.getInstance().getCurrentUser();
                    // Unverified accounts get the email-verification dialog first. Verified ones
                    // reach QR pay if they have a business id or a business is being created;
                    // otherwise they get a dialog in which only the right button opens business
                    // creation.
                    if (user.isVerificationNeeded()) {
                        UIDialogHelper.showEmailVerificationDialog((BaseActivity) getActivity());
                    } else {
                        if (!TextUtils.isEmpty(user.getBusinessId()) || BusinessManager.getInstance().isCreating()) {
                            Navigator.openWalletQRPay(getContext());
                        } else {
                            title = getString(R.string.common_alert_title_info);
                            content = getString(R.string.common_error_alert_qrcode_alert);
                            leftButtonText = getString(R.string.common_button_ok);
                            rightButtonText = getString(R.string.common_button_cancel);
                            baseActivity = (BaseActivity) getActivity();
                            actionListener = new GenericAlertDialog.AlertButtonClickListener() {
                                @Override
                                public void onDialogCancelled(DialogInterface dialog) {
                                    onButtonClick(dialog, false);
                                }

                                @Override
                                public void onButtonClick(DialogInterface dialog, boolean isRightButton) {
                                    if (isRightButton) {
                                        Navigator.openBusinessCreate(getContext());
                                    }
                                }
                            };
                            GenericAlertDialog.showDialogWithDefaultIcon(baseActivity, title, content, leftButtonText, rightButtonText, actionListener);
                        }
                    }
                    break;
                case ECircle:
                    // Opens the circle list in view-detail mode, with the screen title from
                    // resources and no further argument.
                    Navigator.openCircleList(getActivity(), getActivity().getString(R.string.me_my_circle_title),
                            CircleFragment.TCurrentOperationType.EOperationViewDetail, null);
                    tracker = GTDApplication.getTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel())
                            .setAction(GoogleAnalyticsData.TActionMainPage.ECircle.getLabel())
                            .build());
                    break;
                case EMyCard:
                    // Open my ContactCard QR code page
                    Navigator.openContactQR(getActivity(), currentUser, BusinessManager.getInstance().getMyBusiness());
                    tracker = GTDApplication.getTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel())
                            .setAction(GoogleAnalyticsData.TActionMainPage.EMyCard.getLabel())
                            .build());
                    break;
                case EMerchant_MyLedger:
                    Navigator.openOrderList(getActivity(), OrderListActivity.TCurrentType.EMyLedger);
                    tracker = GTDApplication.getTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel())
                            .setAction(GoogleAnalyticsData.TActionMainPage.EMyLedger.getLabel())
                            .build());
                    break;
                case EMyInvoice:
                    Navigator.openOrderList(getActivity(), OrderListActivity.TCurrentType.EMyInvoices);
                    tracker = GTDApplication.getTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel())
                            .setAction(GoogleAnalyticsData.TActionMainPage.EMyInvoice.getLabel())
                            .build());
                    break;
                case ESend:
                    Navigator.openWalletTransfer(getContext(), null, true);
                    break;
                case ESeekHoney:
                    // Seeking honey needs a location from GTLocationController. Without one, a
                    // snackbar shows the location-not-found text and nothing opens.
                    if (GTLocationController.getInstance().getLocation() == null) {
                        Utils.showSnackbarText(getActivity(), getString(R.string.common_location_no_address_found));
                    } else {
                        Navigator.openRedPacket(MainFragment.this, null, null);
                    }
                    break;
                case EShake:
                    Navigator.openShaking(getActivity());
                    tracker = GTDApplication.getTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(GoogleAnalyticsData.TActionMainPage.getCategoryLabel())
                            .setAction(GoogleAnalyticsData.TActionMainPage.EShake.getLabel())
                            .build());
                    break;
                case ESettings:
                    Navigator.openSettings(getContext());
                    break;

                case EOpenBusiness:
                    // Check if account is verified or not, if not, show reminder dialog
                    if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
                        UIDialogHelper.showEmailVerificationDialog((BaseActivity) getActivity());
                    } else {
                        Navigator.openBusinessCreate(getActivity());
                    }
                    break;
                case EPublicNews:
                    // Open NEWS WebView
                    Navigator.openCommonWebView(getActivity(), getString(R.string.me_my_pulic_news), GTDApplication.getGTDApplication().getPostListUrl(), TWebViewType.ENewsPostWebView);
                    break;
                case EAA:
                    Navigator.openWalletAA(getContext());
                    break;
                case EGTVoiceHelper:
                    break;
                case EMoreFunction:
                    Navigator.openSettingFunction(getContext());
                    break;
            }
        }
    };


    //region BaseFragment Override Methods

    @Override
    protected boolean usesEventBus() {
        // Opts this fragment into event delivery for the @Subscribe methods below.
        return true;
    }

    @Override
    protected void onViewInitialized() {
        // The order matters: initViews creates the adapter that refreshBalances fills, and both
        // need the headerView set in onViewCreated.
        super.onViewInitialized();

        initViews();
        refreshBalances();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_main, which holds fragment_container for the recommend fragment.
        // attachToRoot is false because the framework adds the returned view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // headerView is created before the superclass call, so it already exists if that call
        // leads to getHeaderView or onViewInitialized.
        headerView = new HeaderView();
        super.onViewCreated(view, savedInstanceState);
        BusinessRecommendFragment recommendFragment = null;
        FragmentManager childFragmentManager = getChildFragmentManager();
        // An existing BusinessRecommendFragment, such as one the child manager restored, is reused
        // instead of being duplicated. The list is null-checked because getFragments can return
        // null when nothing was added.
        List<Fragment> fragmentList = childFragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BusinessRecommendFragment) {
                    recommendFragment = (BusinessRecommendFragment) fragment;
                    break;
                }
            }
        }
        if (recommendFragment == null) {
            recommendFragment = new BusinessRecommendFragment();
            Bundle bundle = new Bundle();
            // The child gets an empty arguments bundle, so its getArguments is non-null.
            recommendFragment.setArguments(bundle);
        }

        FragmentTransaction ft = childFragmentManager.beginTransaction();

        // replace removes whatever is already in the container, and the class name is used as the
        // tag, so repeated view creation still leaves a single child there.
        ft.replace(R.id.fragment_container, recommendFragment, recommendFragment.getClass().getName());
        // commit is asynchronous, so the child fragment is added when the transaction runs, not at
        // this line.
        ft.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnMainFragmentListener; if it does not, attaching fails
        // with a ClassCastException that names the activity.
        try {
            this.listener = (OnMainFragmentListener) activity;
        } catch (ClassCastException ignored) {
            throw new ClassCastException(activity.toString() + " must implement OnMainFragmentListener");
        }
    }

    @Override
    public void onDestroyView() {
        // The header is unbound after the superclass teardown and then dropped. The next
        // onViewCreated builds a fresh header, and unbindViews never runs twice on the same
        // binder.
        super.onDestroyView();

        if (headerView != null) {
            headerView.unbindViews();
            headerView = null;
        }
    }


    //endregion

    //region Fragment Event Subscriptions

    /**
     * Handle event of updated account balance
     *
     * @param event balance updated event object
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventAccountBalanceUpdate event) {
        refreshBalances();
    }

    /**
     * Handle event of updated user infos.
     * Refreshes the header when the current user is among the updated users.
     *
     * @param event Event user info updated
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventUserInfoUpdate event) {
        // The header is redrawn only when the update includes the current user's id. With no
        // current user the event is ignored.
        GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
        HashMap<String, GTUser> userMap = event.getUsersById();
        if (currentUser != null && userMap.containsKey(currentUser.getUserId())) {
            refreshBalances();
        }
    }

    /**
     * handle EventBusinessUpdate
     *
     * @param event business update event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusinessUpdate event) {
        // Reacts only to a business owned by the current user, and then updates only the counters
        // block, not the balances or the grid.
        if (event.getValue().getOwnerId().equals(GTAccountManager.getInstance().getCurrentUser().getUserId())) {
            bindBusinessVisibility(event.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventFunctionUpdate event) {
        // Replaces the grid contents with the event's function list. This relies on initViews
        // having created the adapter.
        adapter.setItems(event.getValue());
    }

    //endregion

    //region Implemented Interface Methods

    @Override
    public View getHeaderView() {
        // Valid only between onViewCreated and onDestroyView, while headerView is set.
        return headerView.getRootView();
    }

    @Override
    public boolean shouldDisallowInterceptFromHeader() {
        return false;
    }
    //endregion

    //region Fragment Listener & Callback

    private OnMainFragmentListener listener;

    /**
     * Callback supplied by the host activity. Both the balance-area tap and the EWallet grid
     * function use it to hand wallet navigation to the activity.
     */
    public interface OnMainFragmentListener {
        /**
         * When wallet service entry is selected from user
         */
        void onWalletRequested();
    }

    //endregion
}
