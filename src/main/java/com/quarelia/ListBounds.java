package com.quarelia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bounds that the schema of a field declares: the format and pattern of a text value, and the
 * least and most items of a list. A negative count, an empty pattern and {@link StringFormat#_NONE}
 * declare nothing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ListBounds
{
    StringFormat format() default StringFormat._NONE;

    String pattern() default "";

    int minItems() default -1;

    int maxItems() default -1;
}
