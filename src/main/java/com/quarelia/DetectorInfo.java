package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Names the detector that a class relies on, with a note on it and whether it is in use.
 */
@Target(ElementType.TYPE)
public @interface DetectorInfo
{
    Class<?> value();

    String note() default "";

    boolean enabled() default true;
}
