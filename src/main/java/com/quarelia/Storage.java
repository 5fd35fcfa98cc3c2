package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a type that the annotated class stores, what it stores it for, and whether the stored value is persisted.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Storage {
	Class<?> value();

	String description();

	boolean persisted();
}
