package com.quarelia;

public interface ChangeObserver
{
}
