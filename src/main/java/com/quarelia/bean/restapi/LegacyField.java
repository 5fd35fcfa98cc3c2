/*
 * Deprecated runtime field annotation with an optional name, alias names and a description. Each
 * is empty by default.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.FIELD } )
@Deprecated
public @interface LegacyField {

	String value() default "";

	String[] aliases() default {};

	String description() default "";
}
