/*
 * A runtime-retained annotation readable by reflection; description, operations and required
 * default to empty or false.
 */
package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OperationField {

	String description() default "";

	String[] operations() default {};

	boolean required() default false;
}
