package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Notes on a class the classes that it must stay compatible with, and why.
 */
@Target(ElementType.TYPE)
public @interface Compatibility
{
    Class<?>[] value();

    String reason() default "";

    boolean strict() default true;
}
