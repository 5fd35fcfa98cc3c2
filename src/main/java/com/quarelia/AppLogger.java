package com.quarelia;

public class AppLogger
{
}
