package com.quarelia;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the library members that the annotated method calls (as {@link SeeAlso} names those it relies on).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Invokes {
	String[] value();
}
