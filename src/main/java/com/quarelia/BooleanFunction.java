package com.quarelia;

public interface BooleanFunction<T>
{
}
