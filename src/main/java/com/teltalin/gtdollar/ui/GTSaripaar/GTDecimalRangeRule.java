/*
 * Annotation-driven form of the decimal range check. It holds a GTDecimalRange and receives the
 * field's value as a Double. Both isValid and getMessage read the bounds from that annotation on
 * each call, and the message uses the same two-decimal format as GTDecimalRangeQuickRule.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import android.content.Context;

import com.teltalin.gtdollar.R;
import com.mobsandgeeks.saripaar.AnnotationRule;

import commons.validator.routines.DoubleValidator;

import java.text.DecimalFormat;

public class GTDecimalRangeRule extends AnnotationRule<GTDecimalRange, Double> {

    protected GTDecimalRangeRule(GTDecimalRange rangeDecimal) {
        super(rangeDecimal);
    }

    @Override
    public String getMessage(Context context) {
        double minValue = mRuleAnnotation.minValue();
        double maxValue = mRuleAnnotation.maxValue();
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return context.getString(R.string.common_zvalidations_not_in_range, decimalFormat.format(minValue), decimalFormat.format(maxValue));    }

    @Override
    public boolean isValid(Double aDouble) {
        // A null value is treated as a caller error and throws IllegalArgumentException rather
        // than failing validation.
        if (aDouble == null) {
            throw new IllegalArgumentException("'Double' cannot be null.");
        }
        double minValue = mRuleAnnotation.minValue();
        double maxValue = mRuleAnnotation.maxValue();
        return DoubleValidator.getInstance().minValue(aDouble, minValue) && DoubleValidator.getInstance().maxValue(aDouble, maxValue);
    }
}
