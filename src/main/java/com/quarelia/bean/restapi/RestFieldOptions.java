package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.FIELD } )
public @interface RestFieldOptions {

	public Class[] value() default {};

	public String[] tags() default {};

	/** A short description of the field for the API documentation. */
	public String hint() default "";
	public RestRequirementOptions constraints() default @RestRequirementOptions;
	
	public boolean includeNulls() default true;

	public AccessMode mode() default AccessMode.DEFAULT;
	
}
