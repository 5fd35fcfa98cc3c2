package com.quarelia.datamodel;

/**
 * One step of reading a session's stream of records: a batch of rows
 * ({@link Axis}) or one of the shared markers that tell that no rows are
 * ready yet or that the stream has ended.
 */
public abstract class StockDataFetcher {

	protected StockDataFetcher() {
	}

}
