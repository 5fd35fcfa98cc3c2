package com.quarelia;

public class ConfigGroup
{
}
