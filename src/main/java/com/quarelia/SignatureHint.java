package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the library signature that the annotated code mirrors.
 */
@Retention(RetentionPolicy.CLASS)
public @interface SignatureHint {
	String value();
}
