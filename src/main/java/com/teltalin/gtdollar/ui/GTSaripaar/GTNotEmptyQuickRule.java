/*
 * Saripaar quick rule with a caller-chosen sequence and the shared empty-field message. Its result
 * depends only on the view's current text.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.teltalin.gtdollar.R;
import com.mobsandgeeks.saripaar.QuickRule;

/**
 * Quick rule that checks that an EditText is not empty.
 */
public class GTNotEmptyQuickRule extends QuickRule<EditText> {

    public GTNotEmptyQuickRule(int sequence) {
        super(sequence);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.common_zvalidations_empty);
    }

    @Override
    public boolean isValid(EditText view) {
        // No trimming is done, so text made only of spaces passes.
        return !TextUtils.isEmpty(view.getText());
    }
}
