package com.quarelia;

public interface BubbleShape<T>
{
}
