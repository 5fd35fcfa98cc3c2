package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RestApiInfo {
    /** The parameters, in the order they are shown. */
    RestMethodOptions[] params() default {};
}
