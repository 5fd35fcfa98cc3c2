package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Documents the outside method (class, name and parameter types) that the
 * marked method calls.
 */
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ExternalCall {
	String value();
}
