package com.quarelia;

public class ConnectionSettings
{
    public Object superValue;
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
