/*
 * Annotation kept at runtime, with a strict flag and class list.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Applicability
{
    boolean strict() default false;
    Class<?>[] value() default {};
}
