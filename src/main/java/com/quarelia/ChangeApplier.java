package com.quarelia;

public interface ChangeApplier
{
}
