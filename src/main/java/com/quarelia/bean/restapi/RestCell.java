package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RestCell {
    String value() default "";
    boolean hideLabel() default false;

    /** The width the cell takes in its row. */
    Cardinality width() default Cardinality.ONE;
}
