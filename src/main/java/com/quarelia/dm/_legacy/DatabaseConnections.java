/*
 * A single shared instance turns a legacy data source description into vendor connection options
 * and borrows or returns connections through the default connection pool. Both getting and
 * releasing convert the details the same way, then hand the options and the usePool flag to the
 * pool. The class also keeps a process-wide argument array that stays null until setArgs stores
 * one.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ConnectionPools;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.datamodel.LegacyConverter;
import com.quarelia.datamodel.Logger2;
import com.quarelia.util.TaskNode;

import java.sql.Connection;

public class DatabaseConnections {

    public static final DatabaseConnections INSTANCE = new DatabaseConnections();

    private DatabaseConnections() {
        // private
    }


    /**
     * This overload always asks for a pooled connection by passing usePool as true.
     */
    public Connection getConnection(AbstractDataSource details, TaskNode task) throws Exception {
        return getConnection(details, task, true);
    }
    public Connection getConnection(AbstractDataSource details, TaskNode task, boolean usePool) throws Exception {

        DatabaseVendorConnectionOptions connectionOptions = LegacyConverter.forLegacy(details).toOptions(details, Logger2.defaultInstance);

        final Connection c = ConnectionPools.DEFAULT.get(connectionOptions, task, usePool);
        return c;
    }

    /**
     * Counterpart of the two-argument getConnection; it also passes usePool as true.
     */
    public void releaseConnection(AbstractDataSource details, Connection connection) {
        releaseConnection(details, connection, true);
    }
    public void releaseConnection(AbstractDataSource details, Connection connection, boolean usePool) {

        DatabaseVendorConnectionOptions connectionOptions = LegacyConverter.forLegacy(details).toOptions(details, Logger2.defaultInstance);

        ConnectionPools.DEFAULT.release(connectionOptions, connection, usePool);
    }


    /**
     * Static, so every caller shares the same array, which holds whatever reference was last
     * passed to setArgs.
     */
    private static String[] args = null;


    public static void setArgs(String[] args) {
        DatabaseConnections.args = args;
    }
    public static String[] getArgs() {
        return args;
    }
}
