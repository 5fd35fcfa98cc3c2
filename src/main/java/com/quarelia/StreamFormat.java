package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the record format that the annotated stream reads.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface StreamFormat {
	Class<?> value();
}
