package com.quarelia;

public class ConfigScope
{
}
