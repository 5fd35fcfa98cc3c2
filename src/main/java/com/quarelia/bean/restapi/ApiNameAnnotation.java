/*
 * Attaches one required string to a field or type, kept for run-time reflection; @Inherited passes
 * it to subclasses only from class level.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.TYPE })
@Inherited
public @interface ApiNameAnnotation {
    String value();
}
