package com.quarelia;

public class ConfigRoot
{
}
