/*
 * An annotation kept at runtime and placed on fields, carrying two flags: required, false by
 * default, and enabled, true by default.
 */
package com.quarelia.standardviews;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD})
public @interface FieldOption {
    public boolean required() default false;

    public boolean enabled() default true;
}
