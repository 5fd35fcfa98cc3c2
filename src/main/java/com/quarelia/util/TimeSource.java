package com.quarelia.util;

public interface TimeSource
{
    long getTimestamp();
}
