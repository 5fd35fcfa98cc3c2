package com.quarelia;

public interface BooleanFunction<T> extends Function2<T>
{
}
