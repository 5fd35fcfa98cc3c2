package com.quarelia;

public class CategoryItemOptions
{
    public static boolean enabled;
}
