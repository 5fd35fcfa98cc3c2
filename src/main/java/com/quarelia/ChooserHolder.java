package com.quarelia;

public class ChooserHolder
{
    public static boolean provider;
}
