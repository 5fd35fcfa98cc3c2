package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Repeatable(Aliases.class)
public @interface Alias {
	String[] names();
	boolean ignoreCase() default false;
	String description() default "";
	/** The values of the enum field for which the annotated field applies (JsonSchemaGenerator2). */
	String[] values() default {};
	/** Whether the field must then be set; where not, its schema also allows null. */
	boolean required() default true;
}
