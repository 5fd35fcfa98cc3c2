package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that scripts can call, with its description and the names of its parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ScriptMethod {
	String description();

	/** The names of the parameters, in order. */
	String[] params() default {};

	/** The programs in which the method is available; all where none are named. */
	Platform[] platforms() default {};
}
