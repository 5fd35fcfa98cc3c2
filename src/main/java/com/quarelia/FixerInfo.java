package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Describes a fix that brings files of an older form up to date: its title, the types whose stored form it mends, and whether it runs. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FixerInfo {
	String title();
	Class<?>[] value() default {};
	boolean enabled() default true;
}
