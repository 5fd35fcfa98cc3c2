/*
 * Stand-in for the MonetDB JDBC driver (not served by any registry): a plain stand-in; it opens
 * no connection to a database server.
 */
package org.monetdb.jdbc;

import java.sql.SQLException;

public class MonetConnection {

    /** The stand-in has no driver: no connection of this class is ever made. */
    private MonetConnection() {
    }

    public void close() throws SQLException {
    }
}
