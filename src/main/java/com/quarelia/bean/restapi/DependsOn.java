package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the fields whose values the choices or state of a field depend on: a field name, or the path of
 * field names to a nested field.
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DependsOn {
    String[] value() default {};

    String[] path() default {};

    String[] paths() default {};

    String field() default "";

    String[] fields() default {};

    String[] values() default {};
}
