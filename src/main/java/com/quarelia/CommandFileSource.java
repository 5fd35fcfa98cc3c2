package com.quarelia;

public interface CommandFileSource
{
}
