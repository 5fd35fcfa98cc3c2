package com.quarelia.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for members; discarded by the compiler.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({
	ElementType.METHOD,
	ElementType.FIELD,
	ElementType.CONSTRUCTOR,
})
public @interface SourceOnly {
	// Marker annotation.
}
