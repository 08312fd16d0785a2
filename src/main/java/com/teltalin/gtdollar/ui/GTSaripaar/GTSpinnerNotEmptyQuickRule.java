/*
 * Applies the same empty check and message as GTNotEmptyQuickRule, but reads the text through
 * GTSpinner's getText().
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import android.content.Context;
import android.text.TextUtils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.mobsandgeeks.saripaar.QuickRule;

/**
 * Quick rule that checks that a GTSpinner's text is not empty.
 */
public class GTSpinnerNotEmptyQuickRule extends QuickRule<GTSpinner> {

    public GTSpinnerNotEmptyQuickRule(int sequence) {
        super(sequence);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.common_zvalidations_empty);
    }

    @Override
    public boolean isValid(GTSpinner view) {
        // Only null or zero-length text fails, so whitespace counts as a value.
        return !TextUtils.isEmpty(view.getText());
    }
}
