package com.quarelia;

public class BooleanStrings
{
}
