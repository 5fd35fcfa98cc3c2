package com.quarelia;

public class AppConfig
{
}
