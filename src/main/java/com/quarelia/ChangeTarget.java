package com.quarelia;

public interface ChangeTarget
{
}
