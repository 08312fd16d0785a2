package com.teltalin.gtdollar.ui.GTSaripaar;

import android.text.TextUtils;

import com.mobsandgeeks.saripaar.AnnotationRule;

import commons.validator.routines.UrlValidator;

public class GTUrlRule extends AnnotationRule<GTUrl, String> {

    protected GTUrlRule(GTUrl validateUrl) {
        super(validateUrl);
    }

    @Override
    public boolean isValid(String value) {
        // Null or empty input passes, so pair this with a not-empty rule when the field is
        // required.
        if (TextUtils.isEmpty(value))
            return true;

        String[] schemes = mRuleAnnotation.schemes();
        // option 4 disallows fragments
        long uriOptions = mRuleAnnotation.allowFragments() ? 0L : 4L;
        UrlValidator urlValidator;
        // A null or empty schemes array falls back to UrlValidator.getInstance(), and then the fragment
        // setting in uriOptions is not used.
        if (schemes != null && schemes.length > 0) {
            urlValidator = new UrlValidator(schemes, uriOptions);
        } else {
            urlValidator = UrlValidator.getInstance();
        }

        return urlValidator.isValid(value);
    }
}
