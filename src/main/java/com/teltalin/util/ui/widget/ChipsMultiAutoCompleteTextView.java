package com.teltalin.util.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

/**
 * A comma-separated recipient field (e-mails or names) that draws each finished entry as a chip.
 * The text itself is left as typed, e.g. "a@b.com,c@d.com,", so getText() still gives the plain
 * comma-separated list; the chips are only spans drawn over the entries. Chips are redrawn when a
 * comma is typed, when the field loses focus, and when the owner calls updateChips() after
 * setting the text itself.
 */
public class ChipsMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

    private static final char SEPARATOR = ',';

    public ChipsMultiAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public ChipsMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChipsMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new CommaTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a separator at the end, possibly followed by spaces, closes an entry;
                // span changes do not come back here.
                int last = s.length() - 1;
                while (last >= 0 && Character.isWhitespace(s.charAt(last))) {
                    last--;
                }
                if (last >= 0 && s.charAt(last) == SEPARATOR) {
                    updateChips();
                }
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            updateChips();
        }
    }

    /**
     * Redraws the chips from the current text: each non-blank entry between separators gets one
     * chip, e.g. "a@b.com, c@d.com" gives two. Old chips are removed first, so the chips always
     * match the text.
     */
    public void updateChips() {
        Editable text = getText();
        if (text == null) {
            return;
        }
        for (ChipSpan span : text.getSpans(0, text.length(), ChipSpan.class)) {
            text.removeSpan(span);
        }
        int start = 0;
        int length = text.length();
        while (start < length) {
            int end = start;
            while (end < length && text.charAt(end) != SEPARATOR) {
                end++;
            }
            int chipStart = start;
            int chipEnd = end;
            while (chipStart < chipEnd && Character.isWhitespace(text.charAt(chipStart))) {
                chipStart++;
            }
            while (chipEnd > chipStart && Character.isWhitespace(text.charAt(chipEnd - 1))) {
                chipEnd--;
            }
            if (chipStart < chipEnd) {
                text.setSpan(new ChipSpan(getCurrentTextColor()), chipStart, chipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end + 1;
        }
    }

    /**
     * Draws its text inside a rounded, lightly filled box of the field's text colour.
     */
    private static class ChipSpan extends ReplacementSpan {

        private static final int PADDING = 12;
        private static final int BACKGROUND_ALPHA = 0x30;

        private final int color;

        ChipSpan(int color) {
            this.color = color;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(paint.measureText(text, start, end)) + PADDING * 2;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            float width = paint.measureText(text, start, end) + PADDING * 2;
            int oldColor = paint.getColor();
            int oldAlpha = paint.getAlpha();
            paint.setColor(color);
            paint.setAlpha(BACKGROUND_ALPHA);
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), (bottom - top) / 2f, (bottom - top) / 2f, paint);
            paint.setColor(color);
            paint.setAlpha(0xff);
            canvas.drawText(text, start, end, x + PADDING, y, paint);
            paint.setColor(oldColor);
            paint.setAlpha(oldAlpha);
        }
    }
}
