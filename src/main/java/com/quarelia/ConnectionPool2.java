package com.quarelia;

public class ConnectionPool2
{
    public static class DefaultPool
    {
    }

    public static final Object DEFAULT = new Object();
}
