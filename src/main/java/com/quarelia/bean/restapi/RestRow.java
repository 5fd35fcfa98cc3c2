package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RestRow {
    String nested() default "";

    /** The parameters shown in the row. */
    RestParam[] params() default {};

    /** The cells of the row. */
    RestCell[] cells() default {};
}
