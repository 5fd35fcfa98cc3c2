package com.quarelia;

public interface CleanableOwner
{
}
