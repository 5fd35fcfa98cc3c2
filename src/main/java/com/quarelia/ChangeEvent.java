package com.quarelia;

public interface ChangeEvent
{
}
