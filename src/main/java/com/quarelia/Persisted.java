/*
 * Runtime-visible annotation with a class, a description and an enabled flag, on by default.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Persisted {

	Class<?> value() default Object.class;

	String description() default "";

	boolean enabled() default true;
}
