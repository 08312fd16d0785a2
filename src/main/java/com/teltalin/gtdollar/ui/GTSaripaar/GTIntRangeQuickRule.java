/*
 * Saripaar quick rule for an EditText that must hold an integer between bounds fixed in the
 * constructor. isValid trims, parses and compares the text, and getMessage fills the shared
 * not-in-range string.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import android.content.Context;
import android.widget.EditText;

import com.teltalin.gtdollar.R;
import com.mobsandgeeks.saripaar.QuickRule;

import commons.validator.routines.IntegerValidator;

/**
 * Quick rule that checks if the integer value of an EditText is within range.
 */
public class GTIntRangeQuickRule extends QuickRule<EditText> {

    private final int minValue;
    private final int maxValue;

    public GTIntRangeQuickRule(int sequence, int minValue, int maxValue) {
        super(sequence);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public String getMessage(Context context) {
        // The bounds go in as int arguments, whereas GTIntRangeRule passes its bounds to the same
        // string resource already turned into text.
        return context.getString(R.string.common_zvalidations_not_in_range, minValue, maxValue);
    }

    @Override
    public boolean isValid(EditText view) {
        String string = view.getText().toString().trim();
        int intValue;
        try {
            intValue = Integer.parseInt(string);
        } catch (NumberFormatException exception) {
            // Blank text, a fraction such as 2.5, or a number outside the int range all fail
            // parsing and make the rule invalid.
            return false;
        }
        return IntegerValidator.getInstance().minValue(intValue, minValue) && IntegerValidator.getInstance().maxValue(intValue, maxValue);
    }
}
