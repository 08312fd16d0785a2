/*
 * Runtime field annotation for a minimum text length held in value(). GTSaripaarManager registers
 * it with an adapter that turns an EditText into its character count for GTMinLengthRule.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
@ValidateUsing(GTMinLengthRule.class)
public @interface GTMinLength {

    String message() default "This value is not correct";

    int messageResId() default -1;

    int sequence() default -1;

    int value();
}
