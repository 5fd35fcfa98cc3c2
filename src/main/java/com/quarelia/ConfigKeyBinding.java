package com.quarelia;

public class ConfigKeyBinding
{
}
