package com.quarelia;

public class BooleanCheck_enabled
{
}
