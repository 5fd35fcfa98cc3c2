/*
 * A runtime-retained annotation carrying an optional class and a visibility flag, defaulting to
 * Object.class and true.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderFor {

	Class<?> value() default Object.class;

	boolean visible() default true;
}
