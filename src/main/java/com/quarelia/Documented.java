/*
 * A type annotation kept at runtime so reflection can read it: a required value, plus label and
 * hint that fall back to defaults when omitted.
 */
package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime documentation metadata for a type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Documented {
    
    String value();
    
    String label() default "";
    String hint() default "";
}
