package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names where the value of a field of an answer comes from, and what it holds.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SourceField {
	/** The kind of source: the user, a query, a calculation or an assumption. */
	String source();

	boolean required() default false;

	String description() default "";
}
