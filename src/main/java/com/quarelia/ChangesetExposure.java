/*
 * Annotation carrying a description, an on/off flag and a class, kept at runtime so reflection can
 * read it.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ChangesetExposure
{
    String description() default "";
    boolean enabled() default false;
    Class<?> value() default Object.class;
}
