package com.quarelia;

import java.sql.Connection;

public class ConnectionScope
{
    private Connection connection;

    public ConnectionScope(Connection connection)
    {
        this.connection = connection;
    }
}
