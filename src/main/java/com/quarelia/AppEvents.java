package com.quarelia;

public class AppEvents
{
}
