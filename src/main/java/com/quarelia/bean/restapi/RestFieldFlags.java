/*
 * Runtime field annotation with two deprecated settings: include empty, on by default, and allowed
 * types, object and array by default. It also has a strict flag, off by default.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.FIELD } )
public @interface RestFieldFlags {

	@Deprecated
	public boolean includeEmpty() default true;

	@Deprecated
	public String[] allowedTypes() default { "object", "array" };

	public boolean strict() default false;
}
