package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lists the classes that the annotated type reads and writes as its parts.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SubTypes {
	Class<?>[] value();
}
