/*
 * Field-level annotation, usable on other annotations, that holds up to four alternative string
 * names, each defaulting to empty and read reflectively at runtime.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiAlias {
    String primary() default "";
    String secondary() default "";
    String tertiary() default "";
    String fallback() default "";
}
