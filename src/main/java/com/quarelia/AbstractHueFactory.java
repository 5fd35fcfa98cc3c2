package com.quarelia;

public class AbstractHueFactory<T, U>
{
    public static final Object DEFAULT = new Object();
    public static final Object INSTANCE = new Object();
    public static Object listeners;
}
