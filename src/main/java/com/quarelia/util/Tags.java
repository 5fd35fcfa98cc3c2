package com.quarelia.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Tags {

	/**
	 * Allows tagging methods or classes (to tag all members of the class) with
	 * arbitrary strings, to be interpreted as desired by the developer.
	 */
	String[] value();
}
