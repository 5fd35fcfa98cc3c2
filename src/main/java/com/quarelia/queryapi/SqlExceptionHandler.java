package com.quarelia.queryapi;

import java.sql.SQLException;

/**
 * Turns an SQL error that a query's statement raised into the query's own error, given the dialect that ran it.
 */
public interface SqlExceptionHandler {

	void handle(SQLException e, AbstractDialect dialect) throws QueryException3;
}
