package com.quarelia;

public class ConfiguredFactory
{
}
