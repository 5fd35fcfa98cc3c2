package com.quarelia;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the library members that the annotated code relies on or mirrors.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface SeeAlso {
	String[] value();
}
