package com.quarelia;

public class ConfigDefaults
{
}
