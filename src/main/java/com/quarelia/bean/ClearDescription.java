package com.quarelia.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean field whose entry in the JSON schema of its class is kept as written: the schema generator skips its
 * clean-up of the description and of a null alternative for it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ClearDescription {
}
