/*
 * A runtime-kept annotation naming a class, Object by default, and a required flag, false by
 * default.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ResultCheck {

	Class<?> value() default Object.class;

	boolean required() default false;
}
