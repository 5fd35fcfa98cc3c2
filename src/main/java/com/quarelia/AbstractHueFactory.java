package com.quarelia;

public class AbstractHueFactory<T, U>
{
    public static final Object DEFAULT = new Object();
    public static ValueFormatter INSTANCE;
    public static Object listeners;
}
