package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RestApiTypeDoc {
	public String summary() default "";
	public String path() default "";
	public String name() default  "";
	public	String since() default "";
	RestMethodOptions[] params() default {};
	RestMethodOptions[] displayName() default {};
	RestMethodOptions[] shape() default {};
	RestMethodOptions[] p() default {};
	RestMethodOptions[] options() default {};
	String[] paths() default {};
	RestMethodOptions[] fields() default {};
	/** The endpoint form of the documentation: its info and parameters. */
	RestApiEndpoint value() default @RestApiEndpoint;
	/** The operations the documentation applies to; empty for all. */
	RestApiGuard[] guards() default {};
	/** The parameters of the schema form, as {@link #params()}. */
	RestMethodOptions[] schemaParams() default {};
	/** The path of the parameter that the documentation targets. */
	String target() default "";
	/** The name of the field that the documentation describes. */
	String fieldName() default "";
}
