package com.quarelia;

public class ConfigurationPanel
{
}
