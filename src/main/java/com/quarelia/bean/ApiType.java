package com.quarelia.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiType {
    String group() default "";
    String value() default "";
    String description() default "";
    String aliases() default "";
    String label() default "";
}
