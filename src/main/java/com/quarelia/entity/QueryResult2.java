package com.quarelia.entity;

/**
 * A query result that can bring itself up to date; QueryResultUpdater runs the update.
 */
public interface QueryResult2 {

	void update() throws Exception;
}
