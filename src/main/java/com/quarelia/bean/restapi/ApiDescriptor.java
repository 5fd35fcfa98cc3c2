/*
 * Runtime field annotation that describes one REST field with text attributes and two boolean
 * flags, all optional with empty or false defaults.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE,ElementType.FIELD})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiDescriptor {
    String description() default "";
    String example() default "";
    String name() default "";
    String label() default "";
    // Annotation element named value, so it can be written without a name, for example
    // @ApiDescriptor(true).
    boolean value() default false;
    boolean required() default false;
}
