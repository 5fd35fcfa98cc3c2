package com.quarelia;

public class ContextRegistry
{
    public static Object instance;
}
