package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The classes that a class needs: the services a service uses (and whether it
 * can't do without them), or the types a bean's documentation draws on.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Dependencies {

	Class<?>[] value() default {};

	boolean mandatory() default true;

	String description() default "";

	boolean required() default true;
}
