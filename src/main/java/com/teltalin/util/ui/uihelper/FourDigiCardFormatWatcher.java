package com.teltalin.util.ui.uihelper;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups a card or account number in blocks of four characters joined by '-', e.g. "1234567890"
 * becomes "1234-5678-90". Readers of the field strip the '-' again before sending the number.
 */
public class FourDigiCardFormatWatcher implements TextWatcher {

    private static final char SEPARATOR = '-';
    private static final int GROUP_SIZE = 4;

    /** True while this watcher rewrites the text, so its own change is not formatted again. */
    private boolean formatting = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        final StringBuilder formatted = new StringBuilder();
        int inGroup = 0;
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c == SEPARATOR || Character.isWhitespace(c)) {
                continue;
            }
            if (inGroup == GROUP_SIZE) {
                formatted.append(SEPARATOR);
                inGroup = 0;
            }
            formatted.append(c);
            inGroup++;
        }
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
