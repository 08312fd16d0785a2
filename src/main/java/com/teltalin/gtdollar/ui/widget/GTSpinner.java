/*
 * Dropdown field that shows the user a TextInputLayout text field while a real Spinner sits
 * invisible behind it. initView picks a light or a dark layout from gtSpinnerTheme. Clicking,
 * long-clicking or focusing the field calls performClick on the hidden spinner to open its list.
 * When the spinner reports a selection, itemSelectedHandler writes the chosen item's toString into
 * the field and then forwards the event to the caller's listener. The gtSpinnerLabel attribute
 * becomes both the field hint and the spinner prompt.
 */
package com.teltalin.gtdollar.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.teltalin.gtdollar.R;

public class GTSpinner extends LinearLayout {

    private Spinner spinner;
    private TextInputLayout inputLayout;
    private EditText editText;
    /**
     * 0 picks the light layout and any other value the dark one; it stays 0 when the attribute is
     * absent.
     */
    private int theme;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    /**
     * Installed on the spinner once in initView. The public setter only swaps
     * itemSelectedListener, so the text sync always runs before the caller is told.
     */
    private AdapterView.OnItemSelectedListener itemSelectedHandler = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's item at the picked position is shown through toString; for example,
            // position 2 of ["A","B","C"] writes C.
            editText.setText(spinner.getAdapter().getItem(position).toString());
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(parent, view, position, id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (itemSelectedListener != null) {
                itemSelectedListener.onNothingSelected(parent);
            }
        }
    };

    public GTSpinner(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public GTSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public GTSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attributeSet, int defStyle) {
        CharSequence title = null;
        if (attributeSet != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(
                    attributeSet, R.styleable.GTSpinnerView, defStyle, 0);
            int count = array.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = array.getIndex(i);
                switch (index) {
                    case R.styleable.GTSpinnerView_gtSpinnerLabel:
                        title = array.getString(index);
                        break;
                    case R.styleable.GTSpinnerView_gtSpinnerTheme:
                        theme = array.getInt(index, 0);
                        break;
                }
            }
            array.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(theme == 0 ? R.layout.view_gt_spinner_light : R.layout.view_gt_spinner_dark, null);
        // WRAP_CONTENT height lets the text field's own height size the widget.
        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        spinner = (Spinner) findViewById(R.id.spinner);
        inputLayout = (TextInputLayout) findViewById(R.id.edit_text_input_layout);
        editText = (EditText) findViewById(R.id.edit_text);
        // INVISIBLE rather than GONE keeps the spinner measured and laid out, which it needs to
        // show its list and to report selections.
        spinner.setVisibility(View.INVISIBLE);
        spinner.setOnItemSelectedListener(itemSelectedHandler);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpinner();
            }
        });
        editText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openSpinner();
                // Returning true consumes the long press, so no other long-click handling follows.
                return true;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //Open the spinner when editText have focus
                if (editText.hasFocus()) {
                    openSpinner();
                }
            }
        });
        // Null when the label attribute is absent, which leaves both hint and prompt empty.
        setPrompt(title);
    }

    /**
     * Returns performClick's result, which the callers here ignore.
     */
    private boolean openSpinner() {
        return spinner.performClick();
    }

    private void setPrompt(@Nullable CharSequence prompt) {
        this.inputLayout.setHint(prompt);
        this.spinner.setPrompt(prompt);
    }

    public int getSelectedItemPosition() {
        return this.spinner.getSelectedItemPosition();
    }

    public CharSequence getText() {
        // The text is the last item copied in by a selection or by setSelection; it is not read
        // back from the spinner.
        return this.editText.getText().toString();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        this.spinner.setAdapter(adapter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling all three views stops the field from taking clicks or focus, and those are the
        // only paths to openSpinner.
        this.spinner.setEnabled(enabled);
        this.inputLayout.setEnabled(enabled);
        this.editText.setEnabled(enabled);
    }

    public void setOnItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // Null stops the forwarding, while the field still updates on each selection.
        this.itemSelectedListener = onItemSelectedListener;

    }

    /**
     * Fills the field at once, as a pick does: a spinner that is not laid out reports no selection.
     */
    public void setSelection(int selection) {
        // An adapter must already be set and selection must be a valid position, because the item
        // is fetched from the adapter right away.
        this.spinner.setSelection(selection);
        editText.setText(spinner.getAdapter().getItem(selection).toString());
    }
}
