package com.quarelia;

public class AppRuntime
{
}
