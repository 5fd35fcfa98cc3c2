package com.quarelia.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the known subclasses of a bean class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface KnownSubtypes {
    /** The subclasses of the annotated bean class that its readers and docs know. */
    Class<?>[] value();
}
