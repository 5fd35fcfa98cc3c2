package com.quarelia;

public class AppParameterRegistry
{
}
