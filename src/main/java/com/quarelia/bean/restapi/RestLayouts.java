package com.quarelia.bean.restapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The several layouts of a bean type, as {@link RestLayout}s for different operations.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RestLayouts {
    /** The layouts of the bean type, one per operation. */
    RestLayout[] value();
}
