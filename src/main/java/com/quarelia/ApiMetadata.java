/*
 * Annotation kept at runtime, so reflection can read it. Its four flags default to false, its two
 * strings to empty and its class array to none.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiMetadata
{
    boolean complete() default false;
    String description() default "";
    boolean enabled() default false;
    boolean inherited() default false;
    String message() default "";
    boolean nullable() default false;
    Class[] value() default {};
}
