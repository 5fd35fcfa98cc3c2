package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the method of an outside library that the annotated method hands its work on to.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DelegatesTo {
	String value();
}
