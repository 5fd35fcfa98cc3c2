package com.quarelia.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a "bean".
 * <p>
 * The @Inherited indicates that subclasses are also beans.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)

@Inherited
public @interface BeanType {
    /** The type name of the bean. */
    String value() default "";

    /** The group the type belongs to. */
    String group() default "";

    /** The name under which the type is shown. */
    String displayName() default "";
}
