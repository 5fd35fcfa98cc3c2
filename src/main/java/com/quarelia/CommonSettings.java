package com.quarelia;

public class CommonSettings
{
}
