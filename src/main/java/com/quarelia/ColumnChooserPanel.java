package com.quarelia;

public class ColumnChooserPanel
{
}
