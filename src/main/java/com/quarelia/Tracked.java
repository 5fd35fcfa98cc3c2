package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the classes whose changes the annotated tracker records.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Tracked {
	Class<?>[] value();

	String description() default "";

	boolean enabled() default true;
}
