package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The several {@link RestApiSpec}s of a bean type.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RestApiSpecs {
    /** The specs, one per operation. */
    RestApiSpec[] value();
}
