/*
 * Feeds a RecyclerView with a mixed feed of seven row kinds: section titles, rewards, recommended
 * products, a complete-profile card, short links, and top and bottom banners. Each model is
 * wrapped in a DataToday* subclass whose constructor fixes its TItemType. getItemType maps that to
 * a view type from 1 to 7, getItemLayoutResId picks the layout and createHolderForView builds the
 * matching holder, whose bind(Object) casts the row back and fills the views. Taps on the four
 * clickable kinds go to the OnTodayAdapterListener given to the constructor.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.model.today.TodayBanner;
import com.teltalin.gtdollar.core.model.today.TodayCompleteProfile;
import com.teltalin.gtdollar.core.model.today.TodayRecommand;
import com.teltalin.gtdollar.core.model.today.TodayReward;
import com.teltalin.gtdollar.core.model.today.TodayShortlinkSocial;
import com.teltalin.gtdollar.ui.view.StrokeTextView;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.uihelper.StringUtil;

import java.text.DecimalFormat;

public class TodayAdapter extends RecyclerViewBaseAdapter<TodayAdapter.DataTodayItemDataBase> {

    /**
     * May be null; every click handler checks it first, so a null listener means taps are ignored.
     */
    private final OnTodayAdapterListener listener;

    public TodayAdapter(Context context, OnTodayAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The three numbering methods must stay in step: the number returned here selects both the
     * holder and the layout. For example, a DataTodayRecommandItem carries ETodayRecommandItem,
     * gets 3, and so inflates item_today_recommand and builds ViewHolderTodayRecommandItem.
     */
    @Override
    protected int getItemType(int position, DataTodayItemDataBase dataTodayItemDataBase) {
        switch (dataTodayItemDataBase.itemType){
            case ESectionTitle:
                return 1;
            case ETodayRewardItem:
                return 2;
            case ETodayRecommandItem:
                return 3;
            case ETodayCompleteProfileItem:
                return 4;
            case ETodayShortLinkItem:
                return 5;
            case ETodayBannerTop:
                return 6;
            case ETodayBannerBottom:
                return 7;
            // Type 0 has no holder and no layout (createHolderForView returns null and
            // getItemLayoutResId returns 0), so every TItemType constant needs its own case here.
            default:
                return 0;
        }
    }

    /**
     * Receives a view already inflated from getItemLayoutResId's layout; parent is not used. Each
     * holder constructor binds its fields with ButterKnife, so the view must contain every id that
     * holder requires.
     */
    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        switch (viewType){
            case 1:
                return new ViewHolderSectionTitle(view);
            case 2:
                return new ViewHolderTodayRewardItem(view);
            case 3:
                return new ViewHolderTodayRecommandItem(view);
            case 4:
                return new ViewHolderTodayCompleteProfileItem(view);
            case 5:
                return new ViewHolderTodayShortLinkItem(view);
            // Types 6 and 7 share one layout but get different holders: the top holder reads
            // getTop and getTopRatio, and the bottom holder reads getBottom and getBottomRatio.
            case 6:
                return new ViewHolderTodayBannerTopItem(view);
            case 7:
                return new ViewHolderTodayBannerBottomItem(view);
            default:
                return null;
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        switch (viewType){
            case 1:
                return R.layout.item_today_section_title;
            case 2:
                return R.layout.item_today_reward;
            case 3:
                return R.layout.item_today_recommand;
            case 4:
                return R.layout.item_today_get_more_reward;
            case 5:
                return R.layout.item_today_short_link;
            // Both banner types fall through to the same layout, which provides the iv_banner view
            // that both banner holders bind.
            case 6:
            case 7:
                return R.layout.item_today_banner;
            default:
                return 0;
        }
    }

    /**
     * Common base for every row: it only records the row kind. The constructor is package-private,
     * so rows are made through the subclasses below, each passing its own fixed TItemType.
     */
    public static abstract class DataTodayItemDataBase{
        enum TItemType {
            ESectionTitle,
            ETodayRewardItem,
            ETodayRecommandItem,
            ETodayCompleteProfileItem,
            ETodayShortLinkItem,
            ETodayBannerTop,
            ETodayBannerBottom,
        }
        private TItemType itemType;
        DataTodayItemDataBase(TItemType itemType) {
            this.itemType = itemType;
        }
    }

    public static class DataTodaySectionTitle extends DataTodayItemDataBase {
        private String title;
        public DataTodaySectionTitle(String title) {
            super(TItemType.ESectionTitle);
            this.title = title;
        }
    }

    public static class DataTodayRewardItem extends DataTodayItemDataBase {
        private TodayReward reward;
        public DataTodayRewardItem(TodayReward reward) {
            super(TItemType.ETodayRewardItem);
            this.reward = reward;
        }
    }

    public static class DataTodayRecommandItem extends DataTodayItemDataBase {
        private TodayRecommand recommand;
        public DataTodayRecommandItem(TodayRecommand recommand) {
            super(TItemType.ETodayRecommandItem);
            this.recommand = recommand;
        }
    }

    public static class DataTodayCompletPorfileItem extends DataTodayItemDataBase {
        private TodayCompleteProfile profile;
        public DataTodayCompletPorfileItem(TodayCompleteProfile profile) {
            super(TItemType.ETodayCompleteProfileItem);
            this.profile = profile;
        }
    }

    public static class DataTodayShortLinkItem extends DataTodayItemDataBase {
        private TodayShortlinkSocial shortLink;
        public DataTodayShortLinkItem(TodayShortlinkSocial webLink) {
            super(TItemType.ETodayShortLinkItem);
            this.shortLink = webLink;
        }
    }


    /**
     * The top and bottom banner rows can carry the same TodayBanner, because each holder reads
     * only its own image and ratio. A null banner is accepted and leaves the view unchanged.
     */
    public static class DataTodayBannerTopItem extends DataTodayItemDataBase {
        private TodayBanner banner;
        public DataTodayBannerTopItem(TodayBanner banner) {
            super(TItemType.ETodayBannerTop);
            this.banner = banner;
        }
    }
    public static class DataTodayBannerBottomItem extends DataTodayItemDataBase {
        private TodayBanner banner;
        public DataTodayBannerBottomItem(TodayBanner banner) {
            super(TItemType.ETodayBannerBottom);
            this.banner = banner;
        }
    }

    class ViewHolderSectionTitle extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolderSectionTitle(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolderSectionTitle.this, itemView);
        }

        public void bindSectionTitle(DataTodaySectionTitle item) {
            tvTitle.setText(item.title);
        }

        /**
         * The cast assumes the row at this position is the subclass that matches this holder;
         * getItemType guarantees that only while its mapping agrees with createHolderForView, and
         * otherwise a ClassCastException results.
         */
        @Override
        public void bind(Object data) {
            bindSectionTitle((DataTodaySectionTitle) data);
        }
    }

    class ViewHolderTodayRecommandItem extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.iv_product)
        SimpleDraweeView ivProduct;
        @BindView(R.id.tv_business_price)
        StrokeTextView tvBusinessPrice;
        @BindView(R.id.tv_discount_price)
        TextView tvDiscountPrice;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;

        /**
         * Replaced on every bind, so after recycling a tap reports the row that is currently
         * shown.
         */
        private TodayRecommand recommand;

        ViewHolderTodayRecommandItem(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolderTodayRecommandItem.this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindRecommand(DataTodayRecommandItem item) {
            this.recommand = item.recommand;

            Uri uri = Uri.parse(StringUtil.stripThumbnailSuffix(StringUtil.stripThumbnailSuffix(recommand.getProfilePhoto())));
            ivProduct.setImageURI(uri);

            // The rate is treated as a fraction: it is multiplied by 100 and printed with no
            // decimals, so 0.25 shows as "-25%", and 0.125 shows as "-12%" under DecimalFormat's
            // default half-even rounding. A rate of zero or less hides the badge with GONE so it
            // takes no space.
            DecimalFormat percentFormat = new DecimalFormat("#,##0");
            if (recommand.getDiscountRate() > 0){
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText("-"+ percentFormat.format(recommand.getDiscountRate()*100)+"%");
            }else {
                tvDiscount.setVisibility(View.GONE);
            }

            tvName.setText(recommand.getName());
            tvBusinessName.setText(recommand.getShopName());

            String currency = GTCurrencyTypeManager.getInstance().getCurrencySymbol(true, recommand.getCurrencyCode());
            // Two decimals with thousands grouping; in an English locale 1234.5 becomes
            // "1,234.50".
            DecimalFormat df = new DecimalFormat("#,##0.00");
            String value = df.format(recommand.getDisplayPrice());

            tvBusinessPrice.setText(currency + value);

            // A positive credit means the price is split between fiat and GTD: the display price
            // is struck through and the second line shows the amount plus the credit. For example,
            // amount 8, credit 2 and symbol "$" give "$8.00 + $2.00 GTD".
            if (recommand.getDisplayCredit() > 0){
                // Both branches set the flag because a recycled holder keeps its last value;
                // invalidate requests a redraw so the change can show.
                tvBusinessPrice.strikeThrough = true;
                tvBusinessPrice.invalidate();
                tvDiscountPrice.setVisibility(View.VISIBLE);

                String valueFiat = df.format(recommand.getDisplayAmount());
                String valueGtd = df.format(recommand.getDisplayCredit());
                tvDiscountPrice.setText(currency + valueFiat+" + " + currency + valueGtd + " GTD");
            }else{
                tvBusinessPrice.strikeThrough = false;
                tvBusinessPrice.invalidate();
                tvDiscountPrice.setVisibility(View.GONE);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            bindRecommand((DataTodayRecommandItem) data);
        }

        /**
         * Both the buy button and the whole card lead here; it reports the last-bound
         * TodayRecommand, which is still null if no bind has happened.
         */
        @OnClick({R.id.btn_buy, R.id.root_layout})
        public void onClickItem() {
            if (listener != null){
                listener.onRecommandClick(recommand);
            }
        }
    }

    class ViewHolderTodayRewardItem extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.iv_product)
        SimpleDraweeView ivProduct;
        @BindView(R.id.root_layout)
        CardView cardView;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.btn_get_reward)
        Button btnGetReward;

        private TodayReward reward;

        ViewHolderTodayRewardItem(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolderTodayRewardItem.this, itemView);
        }

        public void bindReward(DataTodayRewardItem item) {
            this.reward = item.reward;

            Uri uri = Uri.parse(StringUtil.stripThumbnailSuffix(StringUtil.stripThumbnailSuffix(reward.getImageUrl())));
            ivProduct.setImageURI(uri);
            tvName.setText(reward.getName());
            String currency = GTCurrencyTypeManager.getInstance().getCurrencySymbol(true, reward.getCurrencyCode());

            // The label is the localized string, a space, the currency symbol and the raw
            // getAmount value joined as text, with no number formatting applied.
            btnGetReward.setText(TodayAdapter.this.getContextCompat().getString(R.string.me_my_today_get) + " " + currency + reward.getAmount());
        }

        @Override
        public void bind(Object data) {
            bindReward((DataTodayRewardItem) data);
        }

        @OnClick({R.id.btn_get_reward, R.id.root_layout})
        public void onClickItem() {
            if (listener != null){
                listener.onRewardClick(reward);
            }
        }
    }

    class ViewHolderTodayCompleteProfileItem extends RecyclerViewBaseAdapter.ViewHolderBase{

        @BindView(R.id.iv_photo)
        SimpleDraweeView ivPhoto;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.root_layout)
        CardView cardView;

        private TodayCompleteProfile profile;

        ViewHolderTodayCompleteProfileItem(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolderTodayCompleteProfileItem.this, itemView);
        }

        public void bindCompleteProfile(DataTodayCompletPorfileItem item) {
            this.profile = item.profile;
            // When getShowProfile is false the card is set to GONE and binding stops early; image
            // and title keep any earlier values, and profile is still stored for onClickItem.
            if (profile.getShowProfile()){
                cardView.setVisibility(View.VISIBLE);
            }else{
                cardView.setVisibility(View.GONE);
                return;
            }

            Uri uri = Uri.parse(StringUtil.stripThumbnailSuffix(StringUtil.stripThumbnailSuffix(profile.getImage())));
            ivPhoto.setImageURI(uri);
            tvTitle.setText(profile.getDescription());
        }

        @Override
        public void bind(Object data) {
            bindCompleteProfile((DataTodayCompletPorfileItem) data);
        }

        @OnClick({R.id.btn_start, R.id.root_layout})
        public void onClickItem() {
            if (listener != null){
                listener.onProfileClick(profile);
            }
        }
    }

    class ViewHolderTodayShortLinkItem extends RecyclerViewBaseAdapter.ViewHolderBase{

        @BindView(R.id.iv_photo)
        SimpleDraweeView ivPhoto;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        private TodayShortlinkSocial shortLink;

        ViewHolderTodayShortLinkItem(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolderTodayShortLinkItem.this, itemView);
        }

        /**
         * The short link must be non-null, because its getters are called without a check.
         */
        public void bindShortLink(DataTodayShortLinkItem item) {
            this.shortLink = item.shortLink;

            Uri uri = Uri.parse(StringUtil.stripThumbnailSuffix(StringUtil.stripThumbnailSuffix(shortLink.getImageUrl())));
            ivPhoto.setImageURI(uri);
            tvTitle.setText(shortLink.getTitle());
        }

        @Override
        public void bind(Object data) {
            bindShortLink((DataTodayShortLinkItem) data);
        }

        @OnClick({R.id.btn_start, R.id.root_layout})
        public void onClickItem() {
            if (listener != null){
                listener.onShortLinkClick(shortLink);
            }
        }
    }

    class ViewHolderTodayBannerTopItem extends RecyclerViewBaseAdapter.ViewHolderBase{

        @BindView(R.id.iv_banner)
        SimpleDraweeView ivBanner;

        private TodayBanner banner;

        ViewHolderTodayBannerTopItem(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolderTodayBannerTopItem.this, itemView);
        }

        public void bindTopBanner(DataTodayBannerTopItem item) {
            this.banner = item.banner;

            // A null banner or an empty top URL leaves the view as it is, so a recycled holder
            // keeps its previous image and height.
            if (banner != null && !TextUtils.isEmpty(banner.getTop())){
                Uri uri = Uri.parse(StringUtil.stripThumbnailSuffix(StringUtil.stripThumbnailSuffix(banner.getTop())));
                ivBanner.setImageURI(uri);

                // The screen width comes from the window's default display; the cast means the
                // adapter's context must be a BaseActivity whenever banner rows are bound.
                DisplayMetrics metrics = new DisplayMetrics();
                ((BaseActivity)TodayAdapter.this.getContextCompat()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;

                // The height is the width times the ratio, truncated to int: width 1080 and ratio
                // 0.5 give 540 px. A ratio of 0 keeps the layout's own height.
                if (banner.getTopRatio() != 0){
                    ivBanner.getLayoutParams().height = (int) (width * banner.getTopRatio());
                }
            }
        }

        @Override
        public void bind(Object data) {
            bindTopBanner((DataTodayBannerTopItem) data);
        }
    }

    class ViewHolderTodayBannerBottomItem extends RecyclerViewBaseAdapter.ViewHolderBase{

        @BindView(R.id.iv_banner)
        SimpleDraweeView ivBanner;

        private TodayBanner banner;

        ViewHolderTodayBannerBottomItem(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolderTodayBannerBottomItem.this, itemView);
        }

        public void bindBottomBanner(DataTodayBannerBottomItem item) {
            this.banner = item.banner;

            if (banner != null && !TextUtils.isEmpty(banner.getBottom())){
                Uri uri = Uri.parse(StringUtil.stripThumbnailSuffix(StringUtil.stripThumbnailSuffix(banner.getBottom())));
                ivBanner.setImageURI(uri);

                DisplayMetrics metrics = new DisplayMetrics();
                ((BaseActivity)TodayAdapter.this.getContextCompat()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;

                // The ratio is a boxed Double, so null is checked before comparing with 0, because
                // unboxing null would throw. Width 720 and ratio 0.25 give 180 px.
                Double bottomRatio = banner.getBottomRatio();
                if (bottomRatio != null && bottomRatio != 0){
                    ivBanner.getLayoutParams().height = (int) (width * bottomRatio);
                }
            }
        }

        @Override
        public void bind(Object data) {
            bindBottomBanner((DataTodayBannerBottomItem)data);
        }
    }

    /**
     * Callbacks for taps on the four clickable row kinds. Each receives the model last bound to
     * the tapped holder; banners and section titles produce no callback.
     */
    public interface OnTodayAdapterListener {
        void onRewardClick(TodayReward reward);
        void onRecommandClick(TodayRecommand recommand);
        void onProfileClick(TodayCompleteProfile profile);
        void onShortLinkClick(TodayShortlinkSocial webLink);
    }
}
