/*
 * A run-time annotation whose required value names a class; enabled defaults to false.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigMapping
{
    boolean enabled() default false;
    Class<?> value();
}
