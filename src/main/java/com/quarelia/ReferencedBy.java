/*
 * A runtime-retained annotation holding classes, a description and an enabled flag, each with a
 * default.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReferencedBy {

	Class<?>[] value() default {};

	String description() default "";

	boolean enabled() default true;
}
