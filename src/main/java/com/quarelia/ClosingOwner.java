package com.quarelia;

public interface ClosingOwner
{
}
