package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RestSection {
    String title() default "";
    String path() default "";
    String description() default "";
    boolean collapsed() default false;
    String id() default "";

    /** The rows of the section, in order. */
    RestRow[] value() default {};
}
