package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the library member that the annotated code relies on.
 */
@Retention(RetentionPolicy.CLASS)
public @interface UsesApi {
	String value();
}
