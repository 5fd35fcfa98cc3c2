package com.quarelia.datamodel;

/**
 * A step of reading a session's stream of records ({@link StockDataFetcher}) under the name that LazyDelegate's
 * readNext gives it.
 */
public abstract class DataSource3 extends StockDataFetcher {

	protected DataSource3() {
	}
}
