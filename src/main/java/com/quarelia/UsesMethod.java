package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the library method that the annotated code relies on.
 */
@Retention(RetentionPolicy.CLASS)
public @interface UsesMethod {
	String value();
}
