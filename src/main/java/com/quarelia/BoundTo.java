/*
 * Runtime-visible annotation with a strict flag, false by default, and a string value.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BoundTo
{
    boolean strict() default false;
    String value() default "";
}
