/*
 * Annotation kept at run time for reflection, with elements defaulting to false, an empty string
 * and Object.class.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CouplingNote
{
    boolean coupled() default false;
    String note() default "";
    Class<?> value() default Object.class;
}
