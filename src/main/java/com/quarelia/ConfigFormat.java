package com.quarelia;

public class ConfigFormat
{
}
