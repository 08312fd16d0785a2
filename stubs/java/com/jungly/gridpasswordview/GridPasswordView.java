// Stand-in for GridPasswordView (com.jungly.gridpasswordview), which no registry serves: a row of
// boxes, one per digit, over an input that takes the typed digits. Each change reports the text so
// far to the listener; when every box is filled it reports the whole password. Typed digits show
// as dots.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

public class GridPasswordView extends FrameLayout {

    /** Number of digits (boxes) in a password. */
    static final int PASSWORD_LENGTH = 6;

    /**
     * Told of the typed text: onTextChanged for each change and onInputFinish for a full password.
     */
    public interface OnPasswordChangedListener {
        default void onTextChanged(String psw) {
        }

        default void onInputFinish(String psw) {
        }
    }

    private final EditText input;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(Math.max(1f, density));
        boxPaint.setColor(Color.GRAY);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setGravity(Gravity.CENTER);
        // The input only collects the digits; the boxes and dots are drawn by this view.
        input.setTextColor(Color.TRANSPARENT);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                String psw = s.toString();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void setPassword(String password) {
        String digits = password == null ? "" : password;
        if (digits.length() > PASSWORD_LENGTH) {
            digits = digits.substring(0, PASSWORD_LENGTH);
        }
        input.setText(digits);
        // the listener may have changed the text (cleared it after a mismatch)
        input.setSelection(input.getText().length());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float boxWidth = (float) getWidth() / PASSWORD_LENGTH;
        float height = getHeight();
        int typed = input.getText().length();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            float left = i * boxWidth;
            canvas.drawRect(left, 0, left + boxWidth, height, boxPaint);
            if (i < typed) {
                canvas.drawCircle(left + boxWidth / 2, height / 2, Math.min(boxWidth, height) / 8, dotPaint);
            }
        }
    }
}
