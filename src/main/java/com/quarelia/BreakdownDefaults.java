package com.quarelia;

public class BreakdownDefaults
{
}
