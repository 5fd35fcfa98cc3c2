package com.quarelia;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import com.quarelia.util.TaskNode;

/**
 * The statement holder of one database: its connection comes from, and goes back to, the shared
 * pool ({@link ConnectionPools#DEFAULT}) under the connection settings.
 */
public class ConnectionSource<S extends Statement> extends StatementHolder<S>
{
    private final DatabaseVendorConnectionOptions settings;

    public ConnectionSource(DatabaseVendorConnectionOptions settings, TaskNode parent)
    {
        super(parent, false, false);
        this.settings = settings;
    }

    /** Connects (where not yet connected) and returns the connection. */
    public Connection open() throws Exception
    {
        connect();
        return getConnection();
    }

    @Override
    protected Connection createConnection() throws Exception
    {
        return ConnectionPools.DEFAULT.get(settings, config);
    }

    @Override
    protected void releaseConnection(Connection connection, boolean returnToPool)
    {
        ConnectionPools.DEFAULT.release(settings, connection, returnToPool);
    }

    @Override
    protected void closeStatement(Statement statement) throws SQLException
    {
        statement.close();
    }
}
