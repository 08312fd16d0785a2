/*
 * Registers the custom annotations with Saripaar's Validator so it recognises them on fields.
 * init() has to run before any validator handles fields that use them.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import android.widget.EditText;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;

public class GTSaripaarManager {

    public static void init() {
        Validator.registerAnnotation(GTDecimalRange.class);
        Validator.registerAnnotation(GTDecimalMin.class);
        Validator.registerAnnotation(GTIntRange.class);
        Validator.registerAnnotation(GTUrl.class);
        // GTMinLength needs an explicit EditText adapter because its rule takes the text length as
        // an Integer rather than the text itself.
        Validator.registerAnnotation(GTMinLength.class, EditText.class, new EditTextLengthIntegerAdapter());
    }

    static class EditTextLengthIntegerAdapter implements ViewDataAdapter<EditText, Integer> {

        @Override
        public Integer getData(EditText editText) throws ConversionException {
            String string = editText.getText().toString();
            return string.length();
        }
    }
}
