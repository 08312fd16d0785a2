/*
 * Shows the wallet's card as an image with the number, expiry, holder line and CVV laid over it.
 * The constructors inflate the card layout into this LinearLayout and bind its views. updateCard
 * then reads the current balance from GTWalletManager and picks one of three states.
 * setShowFullNumber and setCvv only store values, so they must be called before updateCard to take
 * effect. resizeViews places and sizes the overlays as fractions of a 664-unit-wide card design.
 */
package com.teltalin.gtdollar.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.MasterCard;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.util.util.Utils;

public class MasterCardView extends LinearLayout {

    @BindView(R.id.iv_master_card_bg)
    ImageView ivMasterCardBg;
    @BindView(R.id.tv_card_no)
    TextView tvCardNo;
    @BindView(R.id.tv_expire)
    TextView tvExpire;
    @BindView(R.id.tv_holder)
    TextView tvHolder;
    @BindView(R.id.tv_cvv)
    TextView tvCVV;

    private String cvv;
    /**
     * When false the number is masked; when true it is shown in full through Utils.toKeypadDigits.
     */
    private boolean showFullNumber = false;

    public MasterCardView(Context context) {
        super(context);
        initView(context);
    }

    public MasterCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MasterCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View container = inflater.inflate(R.layout.view_master_card, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container, layoutParams);
        // Binding is skipped in the layout editor, so the bound fields are usable only outside
        // edit mode.
        if (isInEditMode()) {
            return;
        }
        ButterKnife.bind(this);
    }

    @SuppressLint("SetTextI18n")
    public void updateCard() {
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        // With no balance or no card, the texts are cleared on a grey background. An inactive card
        // shows the waiting message, and only an active card fills in the details.
        if (balance != null && balance.getMasterCard() != null) {
            MasterCard masterCard = balance.getMasterCard();
            if (masterCard.getActive()) {
                ivMasterCardBg.setImageResource(R.drawable.mastercard_black);
                if (!TextUtils.isEmpty(masterCard.getCardNo())) {
                    String cardNo;
                    if (!showFullNumber) {
                        // Keeps the first six digits and those from index 12 on, so
                        // "1234567812345678" becomes "1234 56** **** 5678"; the number needs at
                        // least 12 characters.
                        cardNo = masterCard.getCardNo().substring(0, 4) + " " + masterCard.getCardNo().substring(4, 6)+"**"+" **** "+ masterCard.getCardNo().substring(12);
                    } else {
                        cardNo = Utils.toKeypadDigits(masterCard.getCardNo());
                    }
                    tvCardNo.setText(cardNo);
                }
                if (!TextUtils.isEmpty(masterCard.getExpiryDate())) {
                    tvExpire.setText(masterCard.getExpiryDate());
                }
                // The holder line is blanked here because the inactive branch uses it for the
                // waiting message.
                tvHolder.setText("");
                // If no CVV was set, the CVV text is left unchanged.
                if (!TextUtils.isEmpty(cvv)) {
                    tvCVV.setText(cvv);
                }
            } else {
                ivMasterCardBg.setImageResource(R.drawable.mastercard_bg_grey);
                tvHolder.setText(getContext().getString(R.string.me_my_master_card_waiting_active));
            }
        } else {
            ivMasterCardBg.setImageResource(R.drawable.mastercard_bg_grey);
            tvCardNo.setText("");
            tvExpire.setText("");
            tvHolder.setText("");
        }
    }

    /**
     * Scales the card's margins and text sizes to the given width.
     */
    public void resizeViews(int fragmentWidth) {
        // The card height is taken as 432/664 of the width, and each offset is a fraction of that
        // design. At width 332 the number sits 33 px from the left and int(216 × 240/432) = 120 px
        // from the top.
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) tvCardNo.getLayoutParams();
        int cardNoOffsetX = (int) (fragmentWidth * (67.0 / 664));
        int cardNoOffsetY = (int) ((int) (fragmentWidth * 432.0 / 664) * (240.0 / 432));
        tvParams.setMargins(cardNoOffsetX, cardNoOffsetY, cardNoOffsetX, 0);
        tvCardNo.setLayoutParams(tvParams);

        RelativeLayout.LayoutParams tvExpireParams = (RelativeLayout.LayoutParams) tvExpire.getLayoutParams();
        // Expiry and CVV share the same top offset and right margin and differ only in their left
        // offset. At width 332 the top offset is 157 px, and the left offsets are 65 and 130 px.
        int expireOffsetY = (int) ((int) (fragmentWidth * 432.0 / 664) * (314.0 / 432));
        int expireOffsetX = (int) (fragmentWidth * (130.0 / 664));
        int cvvOffsetX = (int) (fragmentWidth * (260.0 / 664));
        int rightMargin = (int) (fragmentWidth * (268.0 / 664));
        tvExpireParams.setMargins(expireOffsetX, expireOffsetY, rightMargin, 0);
        tvExpire.setLayoutParams(tvExpireParams);

        RelativeLayout.LayoutParams tvCvvParams = (RelativeLayout.LayoutParams) tvCVV.getLayoutParams();
        tvCvvParams.setMargins(cvvOffsetX, expireOffsetY, rightMargin, 0);
        tvCVV.setLayoutParams(tvCvvParams);

        RelativeLayout.LayoutParams tvHolderParams = (RelativeLayout.LayoutParams) tvHolder.getLayoutParams();
        int holderOffsetY = (int) ((int) (fragmentWidth * 432.0 / 664) * (358.0 / 432));
        tvHolderParams.setMargins(cardNoOffsetX, holderOffsetY, cardNoOffsetX, 0);
        tvHolder.setLayoutParams(tvHolderParams);


        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) ivMasterCardBg.getLayoutParams();
        // The background may not have layout params yet, so fresh ones are created before its
        // width is set to the fragment width.
        if (bgParams == null) {
            bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bgParams.width = fragmentWidth;
        ivMasterCardBg.setLayoutParams(bgParams);

        // setTextSize(float) works in sp, so the number is 12 sp at width 664 and 6 sp at width
        // 332.
        tvCardNo.setTextSize((float) (fragmentWidth * 12.0 / 664));
        tvExpire.setTextSize((float) (fragmentWidth * 6.0 / 664));
        tvHolder.setTextSize((float) (fragmentWidth * 12.0 / 664));
        tvCVV.setTextSize((float) (fragmentWidth * 6.0 / 664));
    }

    public void setShowFullNumber(boolean showFullNumber) {
        this.showFullNumber = showFullNumber;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
