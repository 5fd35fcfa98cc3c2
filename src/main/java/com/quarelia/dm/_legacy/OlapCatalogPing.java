/*
 * Checks an OLAP connection by fetching its catalog list and discarding the count, so the only
 * result that matters is whether the fetch throws an SQLException.
 */
package com.quarelia.dm._legacy;

import java.sql.SQLException;

import org.olap4j.OlapConnection;

class OlapCatalogPing extends com.quarelia.util.VoidTask<SQLException> {
    final OlapConnection connection;

    OlapCatalogPing(OlapConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() throws SQLException {
        this.connection.getOlapCatalogs().size();
    }
}
