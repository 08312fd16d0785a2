package com.teltalin.gtdollar.ui.GTSaripaar;

import com.mobsandgeeks.saripaar.AnnotationRule;

import commons.validator.routines.DoubleValidator;

/**
 * The minimum is read from the annotation on each call. The message is the annotation's own.
 */
public class GTDecimalMinRule extends AnnotationRule<GTDecimalMin, Double> {

    protected GTDecimalMinRule(GTDecimalMin decimalMin) {
        super(decimalMin);
    }

    @Override
    public boolean isValid(Double aDouble) {
        // A null value is a caller error, not a failed check, so it throws.
        if (aDouble == null) {
            throw new IllegalArgumentException("'Double' cannot be null.");
        }
        return DoubleValidator.getInstance().minValue(aDouble, mRuleAnnotation.minValue());
    }
}
