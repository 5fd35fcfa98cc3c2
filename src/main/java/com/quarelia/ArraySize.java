/*
 * Declares an annotation readable at runtime that holds max and min bounds, each defaulting to
 * zero.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ArraySize
{
    int max() default 0;
    int min() default 0;
}
