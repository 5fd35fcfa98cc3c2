package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names a signature (a constructor or method, by its text) of the annotated class that must be kept as it is,
 * because it is called by reflection.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepSignature {
	String value();
}
