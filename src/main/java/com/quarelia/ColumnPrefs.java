package com.quarelia;

public class ColumnPrefs
{
}
