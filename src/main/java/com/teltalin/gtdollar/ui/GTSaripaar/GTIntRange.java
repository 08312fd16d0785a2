/*
 * Runtime field annotation that Saripaar binds to GTIntRangeRule. Its int minValue and maxValue
 * have no defaults and drive both that rule's check and its message.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
@ValidateUsing(GTIntRangeRule.class)
public @interface GTIntRange {

    String message() default "This value is not correct";

    int messageResId() default -1;

    int sequence() default -1;

    int minValue();

    int maxValue();
}
