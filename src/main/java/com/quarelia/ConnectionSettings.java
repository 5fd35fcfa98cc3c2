package com.quarelia;

public class ConnectionSettings
{
    private ConnectionOptions connectionOptions;
    private Object value;

    public ConnectionSettings()
    {
    }

    public ConnectionSettings(ConnectionOptions connectionOptions, Object value)
    {
        this.connectionOptions = connectionOptions;
        this.value = value;
    }
}
