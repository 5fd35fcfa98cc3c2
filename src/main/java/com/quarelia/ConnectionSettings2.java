package com.quarelia;

public class ConnectionSettings2
{
    private String intern;

    public String intern(String text)
    {
        return intern;
    }
}
