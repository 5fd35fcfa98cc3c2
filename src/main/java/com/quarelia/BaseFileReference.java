package com.quarelia;

public interface BaseFileReference<T>
{
    Object resolve(boolean flag);
}
