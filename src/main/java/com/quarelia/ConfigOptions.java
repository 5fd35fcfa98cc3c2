package com.quarelia;

public interface ConfigOptions
{
}
