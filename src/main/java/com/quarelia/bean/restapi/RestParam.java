package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RestParam {
    String value() default "";

    /** The width the parameter takes in its row; empty for the default width. */
    RestParamSpan[] cardinality() default {};
}
