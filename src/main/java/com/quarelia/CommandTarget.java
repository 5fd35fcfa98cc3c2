package com.quarelia;

public interface CommandTarget
{
}
