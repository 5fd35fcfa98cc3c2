package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Names on an interface the classes of the program that implement it.
 */
@Target(ElementType.TYPE)
public @interface Implementations
{
    Class<?>[] value();
}
