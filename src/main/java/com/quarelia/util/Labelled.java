/*
 * Type-level annotation kept at runtime, so reflection can read its single string value.
 */
package com.quarelia.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Labelled {
	String value() default "";
}
