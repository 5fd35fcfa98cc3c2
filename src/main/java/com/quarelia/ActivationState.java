package com.quarelia;

public class ActivationState
{
    private static Object instance;

    public static Object getInstance()
    {
        return instance;
    }
}
