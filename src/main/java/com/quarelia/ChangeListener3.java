package com.quarelia;

public interface ChangeListener3
{
}
