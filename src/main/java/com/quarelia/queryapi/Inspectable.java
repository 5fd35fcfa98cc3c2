/*
 * Marker annotation that is kept at runtime and may be placed on fields and types; it declares no
 * elements.
 */
package com.quarelia.queryapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Inspectable {
}
