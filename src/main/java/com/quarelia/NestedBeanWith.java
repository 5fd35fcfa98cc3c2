/*
 * A runtime-visible annotation carrying one class, Object.class by default, and a flag, true by
 * default.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NestedBeanWith {

	Class<?> value() default Object.class;

	boolean enabled() default true;
}
