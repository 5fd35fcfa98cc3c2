/*
 * An annotation kept at run time, with a class element defaulting to Object.class and a strict
 * flag defaulting to false.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MatcherSpec {

	Class<?> value() default Object.class;

	boolean strict() default false;
}
