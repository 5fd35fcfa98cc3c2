package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the class that the annotated service is bound to, and whether one instance serves all callers.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceBinding {
	Class<?> value();

	boolean singleton() default true;
}
