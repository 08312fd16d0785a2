/*
 * Annotation-driven integer range check. It takes the field's value as a String, parses it to an
 * int and compares it with the GTIntRange bounds. The error message shows those bounds converted
 * to text.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import android.content.Context;

import com.teltalin.gtdollar.R;
import com.mobsandgeeks.saripaar.AnnotationRule;

import commons.validator.routines.IntegerValidator;

class GTIntRangeRule extends AnnotationRule<GTIntRange, String> {

    protected GTIntRangeRule(GTIntRange rangeInt) {
        super(rangeInt);
    }

    @Override
    public String getMessage(Context context) {
        int minValue = mRuleAnnotation.minValue();
        int maxValue = mRuleAnnotation.maxValue();
        return context.getString(R.string.common_zvalidations_not_in_range, String.valueOf(minValue), String.valueOf(maxValue));
    }

    @Override
    public boolean isValid(String aDouble) {
        if (aDouble == null) {
            // Null input throws IllegalArgumentException instead of failing the check.
            throw new IllegalArgumentException("'Double' cannot be null.");
        }
        int minValue = mRuleAnnotation.minValue();
        int maxValue = mRuleAnnotation.maxValue();
        Integer value ;
        try {
            value = Integer.parseInt(aDouble);
        }catch (Exception e) {
            // Any parse failure, such as empty text or "1.5", marks the value invalid.
            return false;
        }
        return IntegerValidator.getInstance().minValue(value, minValue) && IntegerValidator.getInstance().maxValue(value, maxValue);
    }
}
