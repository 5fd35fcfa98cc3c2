package com.quarelia;

public class BreakdownSelection
{
}
