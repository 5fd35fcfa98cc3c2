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
    protected final DatabaseVendorConnectionOptions settings;

    /** The task under which the connection is opened. */
    protected final TaskNode task;

    /** Whether the pool opens a new connection for the holder rather than handing an idle one (its mustUseNew). */
    protected final boolean trackConnection;

    public ConnectionSource(DatabaseVendorConnectionOptions settings, TaskNode parent)
    {
        this(settings, parent, true);
    }

    public ConnectionSource(DatabaseVendorConnectionOptions settings, TaskNode parent, boolean trackConnection)
    {
        super(parent, false, false);
        this.settings = settings;
        this.task = parent;
        this.trackConnection = trackConnection;
    }

    /** Opens the holder's connection: from the shared pool. */
    protected Connection openConnection() throws Exception
    {
        return ConnectionPools.DEFAULT.get(settings, task, trackConnection);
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
        return openConnection();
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
