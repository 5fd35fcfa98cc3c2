/*
 * An annotation kept at run time, so reflection can read its three elements.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Requires {

	Class<?>[] value() default {};

	boolean enabled() default true;

	String reason() default "";
}
