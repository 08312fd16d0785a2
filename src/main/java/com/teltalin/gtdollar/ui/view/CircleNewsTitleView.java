/*
 * Builds a one-line clickable title for a news item: optionally the sharer's name and a grey
 * shared-from label, then the name of the post author, service or business, then a VIP icon.
 * setContent stores the item and rebuilds the spans with the link builder library. Clicking a name
 * fetches a business and opens its detail screen, or opens the sharer's profile. The click
 * handlers read the news field when clicked, not when the title was built.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.klinker.android.link_builder.TouchableMovementMethod;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CircleNewsTitleView extends LinearLayout {

    @BindView(R.id.tv_circle_news_title)
    TextView tvCircleNewsTitle;

    /**
     * Read again by the click handlers at click time, so after a later setContent, links still on
     * screen act on the newer item.
     */
    private News news;
    /**
     * Loaded once at construction; stays null in the layout editor.
     */
    private Drawable vipIcon;

    public CircleNewsTitleView(Context context) {
        super(context);
        initView(context);
    }

    public CircleNewsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleNewsTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binding after addView lets ButterKnife find tv_circle_news_title in the inflated child.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_circle_news_title, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (isInEditMode()) {
            return;
        }
        ButterKnife.bind(this);
        vipIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_beecommerce);
    }

    /**
     * news must be non-null; the title is rebuilt immediately.
     */
    public void setContent(News news) {
        this.news = news;
        updateTitle();
    }

    private void updateTitle() {

        // hasNewsLink makes the item name clickable only when it came from the attachment, not
        // from the fallback label.
        String newsName = null;
        boolean hasNewsLink = false;
        String sharedByName = null;
        boolean hasSharedByLink = false;
        boolean isVip = false;

        // The attachment is cast by news type, so it must be of the matching class; an empty
        // author or name becomes a fixed fallback label, and any other type leaves newsName null.
        switch (news.getNewsType()) {
            case EPost:
                BusinessPost businessPost = (BusinessPost) news.getAttachment();
                if (!TextUtils.isEmpty(businessPost.getAuthor())) {
                    newsName = businessPost.getAuthor();
                    hasNewsLink = true;
                } else {
                    newsName = "Example Wallet";
                }
                break;
            case EService:
                BusinessService businessService = (BusinessService) news.getAttachment();
                if (!TextUtils.isEmpty(businessService.getName())) {
                    newsName = businessService.getName();
                    hasNewsLink = true;
                } else {
                    newsName = "Example Wallet";
                }
                break;
            case EBusiness:
                Business business = (Business) news.getAttachment();
                if (!TextUtils.isEmpty(business.getName())) {
                    newsName = business.getName();
                    hasNewsLink = true;
                } else {
                    newsName = "Example Wallet";
                }
                break;
            default:
                break;
        }

        // With a sharer present the shared-from label is always added, even when no sharer name is
        // found; VIP status comes from the sharer only.
        if (news.getSharedBy() == null) {
            sharedByName = null;
            hasSharedByLink = false;
            isVip = false;
        } else {
            isVip = news.getSharedBy().isVip();
            // Assumes a signed-in user, since its id is dereferenced; the user's own shares show
            // the localized me string instead of a username.
            GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
            if (news.getSharedBy().getUserId().equals(currentUser.getUserId())) {
                // by me
                sharedByName = getContext().getString(R.string.me_me);
            } else if (!TextUtils.isEmpty(news.getSharedBy().getUsername())) {
                sharedByName = news.getSharedBy().getUsername();
            }
            hasSharedByLink = true;
        }
        // With neither name there is nothing to show, so the title is cleared and the VIP icon is
        // skipped too.
        if (TextUtils.isEmpty(newsName) && TextUtils.isEmpty(sharedByName)) {
            tvCircleNewsTitle.setText("");
            return;
        }
        // Pieces in display order; for a post shared by another VIP user: sharer link, space, grey
        // shared-from label, space, author link, space, icon.
        List<CharSequence> sequenceList = new ArrayList<>();
        if (hasSharedByLink) {
            if (!TextUtils.isEmpty(sharedByName)) {
                // Bold black link without underline; while pressed it takes the
                // primary_transparent color with 0.4 highlight alpha.
                sequenceList.add(LinkBuilder.from(getContext(), sharedByName).addLink(new Link(sharedByName)
                        .setTextColor(ContextCompat.getColor(getContext(), R.color
                                .black))
                        .setTextColorOfHighlightedLink(ContextCompat.getColor(getContext(), R.color
                                .primary_transparent))
                        .setHighlightAlpha(0.4f).setUnderlined(false).setBold(true)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {
                                // Checked again at click time because news may have been replaced
                                // since the title was built.
                                if (news.getSharedBy() == null) {
                                    return;
                                }
                                // A sharer with a business id opens that business: it is fetched
                                // with arguments 20 and 1 under a progress indicator, the result
                                // is handled on the main thread, and a failed response or error
                                // shows its message in a snackbar.
                                if (!TextUtils.isEmpty(news.getSharedBy().getBusinessId())) {
                                    BusinessManager.getInstance()
                                            .fetchBusiness(news.getSharedBy().getBusinessId(), 20, 1)
                                            .compose(Utils.singleWithProgress((BaseActivity)
                                                    getContext()))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<BusinessGetResponse>() {
                                                @Override
                                                public void accept(BusinessGetResponse
                                                                           businessGetResponse) throws
                                                        Exception {
                                                    if (businessGetResponse.isOk()) {
                                                        Business business = businessGetResponse
                                                                .getBusiness();
                                                        Navigator.openBusinessDetailWithRefresh
                                                                (getContext(), business, true);
                                                    } else {
                                                        Utils.showSnackbarText((BaseActivity)
                                                                getContext(), businessGetResponse
                                                                .getErrorMessage());
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws
                                                        Exception {
                                                    Utils.showSnackbarText((BaseActivity)
                                                            getContext(), throwable.getMessage());
                                                }
                                            });
                                } else {
                                    // Otherwise a user holding only the sharer's id is passed to
                                    // the profile screen.
                                    GTUser.Builder builder = new GTUser.Builder();
                                    builder.setUserId(news.getSharedBy().getUserId());
                                    GTUser gtUser = builder.build();
                                    Navigator.openUserProfile(getContext(), gtUser, null);
                                }
                            }
                        })).build());
                // Space between the sharer's name and the label, added only together with the
                // name.
                sequenceList.add(new SpannableString(" "));
            }
            // A grey span covers the whole localized label.
            SpannableString shared = new SpannableString(getContext().getString(R.string
                    .meta_share_shared_from));
            shared.setSpan(new ForegroundColorSpan(Color.GRAY), 0, shared.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            sequenceList.add(shared);
            sequenceList.add(new SpannableString(" "));
        }
        if (!TextUtils.isEmpty(newsName)) {
            Link newsNameLink = new Link(newsName)
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.black))
                    .setTextColorOfHighlightedLink(ContextCompat.getColor(getContext(), R.color.primary_transparent))
                    .setHighlightAlpha(0.4f)
                    .setUnderlined(false)
                    .setBold(true);
            // Fallback names get no click handler and show as plain bold text.
            if (hasNewsLink) {
                newsNameLink = newsNameLink.setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        // open business info
                        if (news.getSharedBy() == null) {
                            // For an item that was not shared, the creator's user id is the id
                            // fetched; without a creator or id the click does nothing.
                            if (news.getCreatedBy() == null || TextUtils.isEmpty(news.getCreatedBy
                                    ().getUserId())) {
                                return;
                            }
                            BusinessManager.getInstance()
                                    .fetchBusiness(news.getCreatedBy().getUserId(), 20, 1)
                                    .compose(Utils.singleWithProgress((BaseActivity)getContext()))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<BusinessGetResponse>() {
                                        @Override
                                        public void accept(BusinessGetResponse
                                                                   businessGetResponse) throws
                                                Exception {
                                            if (businessGetResponse.isOk()) {
                                                Business business = businessGetResponse
                                                        .getBusiness();
                                                Navigator.openBusinessDetailWithRefresh
                                                        (getContext(), business, true);
                                            } else {
                                                Utils.showSnackbarText((BaseActivity)getContext
                                                        (), businessGetResponse.getErrorMessage());
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Utils.showSnackbarText((BaseActivity)getContext(),
                                                    throwable.getMessage());
                                        }
                                    });
                        } else {
                            // For a shared item the id comes from the attachment: getBusinessId of
                            // a post or service, or getMid of a business; with no id the click
                            // does nothing.
                            String businessId = null;
                            switch (news.getNewsType()) {
                                case EPost:
                                    BusinessPost businessPost = (BusinessPost) news.getAttachment();
                                    businessId = businessPost.getBusinessId();
                                    break;
                                case EService:
                                    BusinessService businessService = (BusinessService) news
                                            .getAttachment();
                                    businessId = businessService.getBusinessId();
                                    break;
                                case EBusiness:
                                    Business business = (Business) news.getAttachment();
                                    businessId = business.getMid();
                                    break;
                                default:
                                    break;
                            }
                            if (TextUtils.isEmpty(businessId)) {
                                return;
                            }
                            // Same fetch, progress and result handling as the other business
                            // links.
                            BusinessManager.getInstance().fetchBusiness(businessId, 20, 1)
                                .compose(Utils.singleWithProgress((BaseActivity)getContext()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<BusinessGetResponse>() {
                                    @Override
                                    public void accept(BusinessGetResponse businessGetResponse) throws
                                            Exception {
                                        if (businessGetResponse.isOk()) {
                                            Business business = businessGetResponse.getBusiness();
                                            Navigator.openBusinessDetailWithRefresh(getContext(),
                                                    business, true);
                                        } else {
                                            Utils.showSnackbarText((BaseActivity)getContext(),
                                                    businessGetResponse.getErrorMessage());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Utils.showSnackbarText((BaseActivity)getContext(),
                                                throwable.getMessage());
                                    }
                                });
                        }
                    }
                });
            }
            // The whole name forms a single link span.
            sequenceList.add(com.klinker.android.link_builder.LinkBuilder.from(getContext(),
                    newsName)
                    .addLink(newsNameLink).build());
        }

        // The text vip is only a placeholder: an ImageSpan over its three characters draws the
        // icon at its intrinsic size, aligned to the baseline.
        if (isVip) {
            sequenceList.add(new SpannableString(" "));
            SpannableString beecommerce = new SpannableString("vip");
            vipIcon.setBounds(0, 0, vipIcon.getIntrinsicWidth(), vipIcon.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(vipIcon, ImageSpan.ALIGN_BASELINE);
            beecommerce.setSpan(imageSpan, 0, beecommerce.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            sequenceList.add(beecommerce);
        }

        CharSequence charSequences = null;
        // TextUtils.concat keeps each piece's spans; starting from the first piece avoids
        // concatenating onto a null.
        for (CharSequence s : sequenceList) {
            if (charSequences == null) {
                charSequences = s;

            } else {
                charSequences = TextUtils.concat(charSequences, s);
            }
        }

        tvCircleNewsTitle.setText(charSequences);
        // TouchableMovementMethod lets the link spans receive taps and show their pressed color.
        tvCircleNewsTitle.setMovementMethod(TouchableMovementMethod.getInstance());
    }

}
