package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A rule for a field of a bean that holds the options of several kinds of
 * chart: whether the field is required for one kind, and what it means there.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Repeatable(FieldRules.class)
public @interface FieldRule {

	/** The kinds of chart that the rule applies to. */
	String[] chart();

	boolean required() default false;

	String description() default "";
}
