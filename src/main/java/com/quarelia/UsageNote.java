package com.quarelia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Notes on a class which other classes it uses, and why; nothing reads it, it documents the class (the note may
 * ask that the use be checked: enforced).
 */
@Documented
@Target(ElementType.TYPE)
public @interface UsageNote
{
    Class<?>[] value();

    String reason() default "";

    boolean enforced() default false;
}
