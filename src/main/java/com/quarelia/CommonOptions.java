package com.quarelia;

public class CommonOptions
{
    public static Object visibleOption;
}
