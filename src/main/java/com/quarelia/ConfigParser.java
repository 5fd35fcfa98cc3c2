package com.quarelia;

public class ConfigParser
{
}
