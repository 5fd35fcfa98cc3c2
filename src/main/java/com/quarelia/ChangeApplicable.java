package com.quarelia;

public interface ChangeApplicable
{
}
