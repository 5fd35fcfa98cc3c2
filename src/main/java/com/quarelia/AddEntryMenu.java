package com.quarelia;

public class AddEntryMenu
{
}
