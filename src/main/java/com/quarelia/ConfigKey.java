package com.quarelia;

public class ConfigKey
{
}
