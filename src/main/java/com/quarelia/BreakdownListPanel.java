package com.quarelia;

public class BreakdownListPanel
{
}
