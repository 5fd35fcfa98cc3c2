package com.quarelia;

public class ApplicationLauncher
{
}
