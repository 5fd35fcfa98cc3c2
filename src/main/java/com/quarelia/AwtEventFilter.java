package com.quarelia;

public interface AwtEventFilter
{
}
