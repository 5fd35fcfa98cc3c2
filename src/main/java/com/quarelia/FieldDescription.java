package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The description of a field that only some kinds of its bean have (CanvasAnnotation): the kinds it applies to, by
 * their names, and what it holds.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface FieldDescription {
    String[] appliesTo();

    String description();
}
