package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents the file reference that a type holds: the class of the reference,
 * what the file is for, and whether it may be left out.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FileReferenceDoc {
	Class<?> value();

	String description() default "";

	boolean optional() default true;
}
