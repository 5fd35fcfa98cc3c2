package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that only blocks of the named types use; for other blocks it is left out.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Repeatable(SkipFields.class)
public @interface SkipField {
	/** The block types that use the field. */
	String[] ofType();

	/** Whether those block types must set the field. */
	boolean required() default false;

	/** What the field holds, for those block types. */
	String description() default "";
}
