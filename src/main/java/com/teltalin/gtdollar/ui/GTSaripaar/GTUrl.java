package com.teltalin.gtdollar.ui.GTSaripaar;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Checks that the text is a URL (GTUrlRule). With no schemes given the default URL check is used;
 * fragments are allowed unless allowFragments is false.
 */
@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
@ValidateUsing(GTUrlRule.class)
public @interface GTUrl {

    String message() default "This value is not correct";

    int messageResId() default -1;

    int sequence() default -1;

    String[] schemes() default {};

    boolean allowFragments() default true;
}
