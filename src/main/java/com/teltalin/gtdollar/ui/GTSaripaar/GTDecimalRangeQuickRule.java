/*
 * Saripaar quick rule for an EditText whose bounds are fixed at construction. isValid trims the
 * text, parses it as a double and tests it against both bounds. getMessage formats the same bounds
 * with two decimals into the shared not-in-range string.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import android.content.Context;
import android.widget.EditText;

import com.teltalin.gtdollar.R;
import com.mobsandgeeks.saripaar.QuickRule;

import commons.validator.routines.DoubleValidator;

import java.text.DecimalFormat;

/**
 * Quick rule that checks if the decimal value of an EditText is within range.
 */
public class GTDecimalRangeQuickRule extends QuickRule<EditText> {

    private final double minValue;
    private final double maxValue;

    public GTDecimalRangeQuickRule(int sequence, double minValue, double maxValue) {
        super(sequence);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public String getMessage(Context context) {
        // With an English locale the pattern groups thousands and keeps two decimals, so 1234.5
        // shows as 1,234.50 and 0 as 0.00.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return context.getString(R.string.common_zvalidations_not_in_range, decimalFormat.format(minValue), decimalFormat.format(maxValue));
    }

    @Override
    public boolean isValid(EditText view) {
        String string = view.getText().toString().trim();
        double doubleValue;
        try {
            doubleValue = Double.parseDouble(string);
        } catch (NumberFormatException exception) {
            // Blank or non-numeric text makes the rule invalid instead of letting the exception
            // escape.
            return false;
        }
        return DoubleValidator.getInstance().minValue(doubleValue, minValue) && DoubleValidator.getInstance().maxValue(doubleValue, maxValue);
    }
}
