package com.quarelia.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a "bean property".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BeanProperty {
    /** Whether the property is saved with its bean. */
    Inclusion persist() default Inclusion.INCLUDE;

    /** Whether the property is shown in the property display. */
    Inclusion display() default Inclusion.INCLUDE;

    /** Whether scripts can reach the property. */
    Inclusion scripting() default Inclusion.INCLUDE;
}
