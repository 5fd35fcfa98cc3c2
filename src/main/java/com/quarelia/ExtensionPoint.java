package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the classes that the annotated extension serves, and whether one instance serves all callers.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtensionPoint {
	Class<?>[] value();

	boolean singleton() default true;
}
