package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bean option annotation.
 */
@Target( { ElementType.ANNOTATION_TYPE, ElementType.FIELD } )
@Inherited
@Retention( RetentionPolicy.RUNTIME )
public @interface FieldOptions
{
	/**
	 * user presented text
	 */
	String value() default "";

	/**
	 * Generally a short text or even an icon for limited space (e.g, presented to the left of a slider) 
	 */
	String label() default "";

	/**
	 * Makes field required or else null could be passed.
	 */
	boolean required() default false;
	
	/**
	 * A longer description which might be a tooltip
	 */
	String description() default "";

	/**
	 * Whether this field is visible in the UI.
	 */
	boolean visible() default true;

	/**
	 * Situation specific format which might be forced (e.g., for dates, functions, etc.)
	 */
	String format() default "";
	
	/**
	 * A limited amount of inline helpful text
	 */
	String hint() default "";

	/**
	 * Instructive text in an empty field
	 */
	String placeholder() default "";

	/**
	 * Instructive text outside of an empty field (i.e., here's how to put a value)
	 */
	String example() default "";
	
	/**
	 * Alternative name
	 */
	String alias() default "";

	/**
	 * Deprecated note explaining how to deal with deprecated attribute.
	 */
	String deprecatedNote() default "";

	/**
	 * Whether null entries of the field's list are written out too.
	 */
	boolean includeNulls() default false;
}
