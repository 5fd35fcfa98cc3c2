package com.quarelia;

public class AiSettingsManager
{
}
