package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that holds a point in time as text: a date, or a pattern that gives one. The JSON schema of the
 * field (JsonSchemaGenerator2) is a string of either form instead of the schema of its Java type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TimeValue {
}
