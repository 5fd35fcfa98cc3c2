package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the classes that the annotated class uses only later (not while it is
 * set up), and whether it loads them eagerly all the same.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Deferred {

	Class<?>[] value();

	/** Whether the classes are loaded with the annotated class all the same. */
	boolean eager() default false;

	/** Why the classes are deferred. */
	String reason() default "";
}
