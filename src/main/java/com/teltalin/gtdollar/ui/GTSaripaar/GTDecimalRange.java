/*
 * Runtime field annotation that Saripaar binds to GTDecimalRangeRule, which reads minValue and
 * maxValue back from it both for the check and for the error text.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
@ValidateUsing(GTDecimalRangeRule.class)
public @interface GTDecimalRange {

    String message() default "This value is not correct";

    int messageResId() default -1;

    int sequence() default -1;

    // Neither bound has a default, so every use must give both.
    double minValue();

    double maxValue();
}
