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
}
