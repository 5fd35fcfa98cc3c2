package com.quarelia.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a bean element for the bean model and its REST and JSON views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanSettings {

    /** Whether the bean's name is written with it. */
    Inclusion naming() default Inclusion.INCLUDE;

    /** Whether the bean is read from its JSON form. */
    Inclusion deserialization() default Inclusion.INCLUDE;

    /** Whether the bean is written to its JSON form. */
    Inclusion serialization() default Inclusion.INCLUDE;
}
