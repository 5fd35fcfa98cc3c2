package com.quarelia;

public class ColumnPanel
{
}
