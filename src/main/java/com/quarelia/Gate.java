package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class whose use goes through the given type (AuthCallbackHandler: the application context), and whether
 * that way is open.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Gate
{
    Class<?> value();
    boolean enabled() default true;
}
