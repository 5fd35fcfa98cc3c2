package com.quarelia;

public class BaseResolver
{
}
