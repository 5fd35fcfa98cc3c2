package com.quarelia;

public interface BooleanFunction<T> extends Function2<T>
{
    /** The value that the function's argument takes where none is given; none by default. */
    default T getDefaultValue()
    {
        return null;
    }
}
