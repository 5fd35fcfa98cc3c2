package com.quarelia;

public interface CommandOwner
{
}
