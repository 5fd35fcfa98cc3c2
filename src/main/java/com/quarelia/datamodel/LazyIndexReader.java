/*
 * Serves pages of a table through a DataTableReader that is created on the first read and reused
 * afterwards. Each result pairs the page with the reader's total row count, and a missing page
 * yields null.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

public class LazyIndexReader extends AbstractReader<TextInputOptions> {
	private DataTableReader index;

	protected LazyIndexReader(ExecutionContext2<TextInputOptions> options) {
		super(options);
	}

	@Override
	protected ImportResult read(String table, Position2 con, TaskNode progress) throws Exception {
		DataTableReader tableReader = getIndex();
		DataTable data = tableReader.readPage(con);
		if(data == null) return null;
		ImportResult result = new ImportResult(data);
		result.rowCount = (long)tableReader.getRowCount();
		return result;
	}

	@Override
	public void close() {
		// no-op
	}
	
	/**
	 * Built once from the options and the clock.
	 */
	private DataTableReader getIndex() throws ProcessingException {
		if(index == null) {
			index = new DataTableReader(sourceContext.getOptions2(), sourceContext.getClock());
		}
		return index;
	}
}
