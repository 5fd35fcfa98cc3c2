package com.quarelia;

public interface Connection2
{
}
