package com.quarelia;

import java.sql.Connection;

/**
 * Marks the span in which a statement is prepared on a connection (SqlBuilder); closing it ends the span and
 * leaves the connection open for the statement.
 */
public class ConnectionScope implements AutoCloseable
{
    private Connection connection;

    public ConnectionScope(Connection connection)
    {
        this.connection = connection;
    }

    @Override
    public void close()
    {
        connection = null;
    }
}
