package com.quarelia;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Readies each connection that JdbcConnectionSource opens for JooqTableLoader: the loader runs its statements and
 * never commits them, so each statement commits on its own.
 */
final class ConnectionConfigurer
{
    private ConnectionConfigurer()
    {
    }

    static void configure(Connection connection) throws SQLException
    {
        connection.setAutoCommit(true);
    }
}
