/*
 * Declares a runtime-visible annotation that may only be placed on annotation types and carries
 * documentation attributes. Every attribute has a default, so a bare use is valid.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Meta-annotation carrying API documentation information. 
 */
@Target({ElementType.ANNOTATION_TYPE})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiInfo {

	public String name() default "";

	public String title() default "";
	
	// Empty array unless entries are given.
	public RestApiTypeDoc[] value() default {};

	public boolean hidden() default false;
	
	public boolean readOnly() default false;
	
	public String path() default "";

	public String description() default "";

	public boolean primary() default false;

	public boolean expanded() default false;
}
