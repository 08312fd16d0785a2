/*
 * Passes when the Integer length produced by the EditText adapter in GTSaripaarManager is at least
 * the annotation's value. The error string reports that minimum.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import android.content.Context;

import com.teltalin.gtdollar.R;
import com.mobsandgeeks.saripaar.AnnotationRule;

import commons.validator.routines.IntegerValidator;

public class GTMinLengthRule extends AnnotationRule<GTMinLength, Integer> {

    protected GTMinLengthRule(GTMinLength minLength) {
        super(minLength);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.common_zvalidations_min_length, String.valueOf(mRuleAnnotation.value()));
    }

    @Override
    public boolean isValid(Integer length) {
        if (length == null) {
            // A null length throws instead of failing validation.
            throw new IllegalArgumentException("'Integer' cannot be null.");
        }
        int minLength = mRuleAnnotation.value();
        return IntegerValidator.getInstance().minValue(length, minLength);
    }

}
