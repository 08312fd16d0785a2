/*
 * Shows a payment card image with its number and expiry laid over it. updateCard reads the balance
 * from the wallet manager singleton. A card with a non-empty number gets the green background and
 * its text; otherwise the grey background and empty text are shown. layoutForWidth scales margins
 * and text sizes from a 664 by 432 reference so the text keeps its place on the background at any
 * width.
 */
package com.teltalin.gtdollar.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.UnionPayCard1.UnionPayCard;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.util.util.Utils;

public class UnionCardView extends LinearLayout {

    @BindView(R.id.iv_union_card_bg)
    ImageView ivUnionCardBg;
    @BindView(R.id.tv_card_no)
    TextView tvCardNo;
    @BindView(R.id.tv_expire)
    TextView tvExpire;

    public UnionCardView(Context context) {
        super(context);
        this.initView(context);
    }

    public UnionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public UnionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_union_card, null);
        this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // In the layout editor binding is skipped, leaving the view fields null.
        if (isInEditMode()) return;
        ButterKnife.bind(this);
    }

    @SuppressLint("SetTextI18n")
    public void updateCard() {

        PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();

        // Stays false when the balance is missing, the card is missing or the number is empty;
        // each of these falls through to the grey state below.
        boolean isUnionCardIssued = false;
        if (accountBalance != null) {
            UnionPayCard unionPayCard = accountBalance.getUnionPayCard();
            if (unionPayCard != null && !TextUtils.isEmpty(unionPayCard.getCardNumber())) {
                isUnionCardIssued = true;

                ivUnionCardBg.setImageResource(R.drawable.unioncard_bg_green);
                tvCardNo.setText(Utils.toKeypadDigits(unionPayCard.getCardNumber()));
                // Keeps characters 0 to 2 and everything from index 5 on, dropping characters 3
                // and 4, so abcdefg becomes abcfg. The expiry must be at least five characters
                // long, or substring throws.
                tvExpire.setText(unionPayCard.getExpiryDate().substring(0, 3) + unionPayCard.getExpiryDate().substring(5));
            }
        }

        if (!isUnionCardIssued) {
            ivUnionCardBg.setImageResource(R.drawable.unioncard_bg_grey);
            tvCardNo.setText("");
            tvExpire.setText("");
        }

    }

    /**
     * Treats the card as 664 units wide and 432 tall; each pixel value is its reference value
     * multiplied by width/664.
     */
    public void layoutForWidth(int width) {

        RelativeLayout.LayoutParams layoutParams;

        // card_no

        layoutParams = (RelativeLayout.LayoutParams) tvCardNo.getLayoutParams();

        // For width 664 this is 67; for width 332 it is 33, truncated by the int cast.
        int right = (int) (67.0 / 664.0 * (double) width);
        // Keeps the 664:432 ratio, so a card 332 px wide is about 216 px tall.
        int cardNoHeight = (int) ((double) width * 432.0 / 664.0);

        // The number sits 67 units in from both sides, 237 units from the top and 139 units from
        // the bottom of the 432-unit height.
        layoutParams.setMargins((int) (67.0 / 664.0 * (double) width),
                (int) (237.0 / 432.0 * (double) cardNoHeight),
                right,
                (int) (139.0 / 432.0 * (double) cardNoHeight)
        );
        tvCardNo.setLayoutParams(layoutParams);

        // expire

        layoutParams = (RelativeLayout.LayoutParams) tvExpire.getLayoutParams();
        // The expiry box runs from 315 to 396 units across (664 - 268) and from 318 to 347 units
        // down (432 - 85).
        layoutParams.setMargins((int) (315.0 / 664.0 * (double) width),
                (int) (318.0 / 432.0 * (double) cardNoHeight),
                (int) (268.0 / 664.0 * (double) width),
                (int) (85.0 / 432.0 * (double) cardNoHeight)
        );
        tvExpire.setLayoutParams(layoutParams);


        // background

        layoutParams = (RelativeLayout.LayoutParams) ivUnionCardBg.getLayoutParams();
        // Fresh params cover a background view that has none yet; only the width is then forced.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = width;
        ivUnionCardBg.setLayoutParams(layoutParams);

        // Text sizes are in sp and scale from 12 for the number and 6 for the expiry at the
        // reference width; at 332 px they become 6 and 3.
        tvCardNo.setTextSize((float) (12.0 * ((double) width / 664.0)));
        tvExpire.setTextSize((float) (((double) width / 664.0) * 6.0));

    }
}
