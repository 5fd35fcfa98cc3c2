/*
 * Source-only annotation, discarded at compile time, with a required value array and extras that
 * default to an empty array.
 */
package com.quarelia.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Options {

	public String[] value();
	
	public String[] extras() default {};
}
