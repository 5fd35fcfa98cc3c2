/*
 * Meta-annotation kept at run time and allowed only on other annotation types; every string member
 * defaults to "" and every array member to an empty array, so users set only the members they need
 * and readers treat empty as unset.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used at run time to provide meta information
 */
@Target(ElementType.ANNOTATION_TYPE)
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface MetaLabel {
	String title() default "";

	String description() default "";

	String[] tags() default {};

	String name() default "";

	String value() default "";

	String key() default "";

	String mode() default "";

	String text() default "";

	String target() default "";
	String[] values() default {};
	String type() default "";
	String rule() default "";
	String[] keys() default {};
	String[] items() default {};
	String option() default "";
}
