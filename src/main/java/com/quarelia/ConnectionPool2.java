package com.quarelia;

import java.sql.Connection;

/**
 * The program's pool of database connections under the name its callers use: {@link ConnectionPools#DEFAULT}, and its
 * timed borrow and release as static calls.
 */
public class ConnectionPool2
{
    /** The default pool's borrow with a callback that prepares each connection it opens. */
    public static class DefaultPool
    {
        public static Connection get(DatabaseVendorConnectionOptions key, com.quarelia.util.TaskNode parentTaskNode, boolean mustUseNew,
                java.util.function.Consumer<Connection> connectionCallback) throws Exception
        {
            return ConnectionPools.DEFAULT.get(key, parentTaskNode, mustUseNew, connectionCallback);
        }
    }

    /** The default pool of database connections ({@link ConnectionPools#DEFAULT}). */
    public static final ConnectionPools DEFAULT = ConnectionPools.DEFAULT;

    /** Borrows a connection for the settings from the default pool (see {@link ConnectionPools#getTimed}). */
    public static Connection getTimed(DatabaseVendorConnectionOptions key, com.quarelia.util.TaskNode parentTaskNode, boolean mustUseNew) throws Exception
    {
        return DEFAULT.getTimed(key, parentTaskNode, mustUseNew);
    }

    /** Gives the connection back to the default pool (see {@link ConnectionPools#release}). */
    public static void release(DatabaseVendorConnectionOptions key, Connection conn, boolean keepIfNotFull)
    {
        DEFAULT.release(key, conn, keepIfNotFull);
    }
}
