package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the classes that must be set up before the annotated class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DependsOn {

	Class<?>[] value();

	/** Whether the classes are set up for the annotated class, rather than by it. */
	boolean managed() default true;

	/** Whether the annotated class needs the classes, rather than only using them when they are there. */
	boolean required() default true;
}
