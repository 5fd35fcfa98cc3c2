/*
 * Declares a data session that can be opened, read by index or in sequence with reset, and then
 * committed and closed.
 */
package com.quarelia.datamodel;

public interface SessionSource {

	public RowSourceHolder open() throws Exception;

	RecordReader2 getItem(int i) throws Exception;

	Boolean hasNext() throws Exception;

	void reset();

	StockDataFetcher readNext() throws Exception;

	void close() throws Exception;

	void commit() throws Exception;

}
