package com.quarelia;

public class AiSettingsRegistry
{
}
