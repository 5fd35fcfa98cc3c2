package com.quarelia;

public class AdvancedFieldRow
{
}
