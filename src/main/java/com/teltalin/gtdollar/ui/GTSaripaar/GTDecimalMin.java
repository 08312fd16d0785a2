/*
 * Runtime field annotation that Saripaar's @ValidateUsing ties to GTDecimalMinRule. It carries a
 * required double lower bound plus the common message, message resource and sequence attributes.
 */
package com.teltalin.gtdollar.ui.GTSaripaar;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
@ValidateUsing(GTDecimalMinRule.class)
public @interface GTDecimalMin {

  String message() default "This value is not correct";

  int messageResId() default -1;

  int sequence() default -1;

  double minValue();

}
