package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the library constructor that the static initializer of the annotated code relies on.
 */
@Retention(RetentionPolicy.CLASS)
public @interface StaticInitializer {
	String value();
}
