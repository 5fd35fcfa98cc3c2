/*
 * Turns RecordReader callbacks into rows. Fields of records before firstDataRecord are dropped,
 * other fields go to addCell with their position in the record, and endRecord moves on through
 * nextRow until lastDataRecord is passed or nextRow returns false.
 */
package com.quarelia.datamodel;

import com.quarelia.ControlState;
import com.quarelia.util.DataReadException;

public abstract class RowSink extends RecordReader {

	private long recordIndex=0;
	private int lineIndex=0;
	
	public RowSink(TableDataOptions settings, Position2 context) {
		super(settings);
		int[] state = ControlState.get();
		
		if (context == null || context.isZero()) {
			recordIndex = 0;
			if (state == null) {
				return;
			}
		}
		// With firstDataRecord 3 and start offset 2, recordIndex becomes 4, so recordIndex + 1 is
		// 5 and the first record already counts as data.
		recordIndex = settings.firstDataRecord + context.getStartOffset() - 1;
		
	}
	
	@Override
	protected final void addField(String value) throws DataReadException {
		try {
			if (recordIndex + 1 >= config.firstDataRecord) {
				addCell(lineIndex, value);
			}
		} catch (DataReadException ex) {
			throw passThrough(ex);
		}
		++lineIndex;
	}

	protected abstract void addCell(int lineIndex, String value) throws DataReadException;

	@Override
	public final boolean endRecord() throws DataReadException {
		try {
			// Records before the first data record are skipped without being read.
			if (recordIndex+1 >= config.firstDataRecord) {
				// Returning false here skips the increment, leaving recordIndex on the last
				// record.
				if (config.lastDataRecord != null && recordIndex+1 > config.lastDataRecord.intValue()) {
					return false;
				}
				if (!nextRow()) {
					return false;
				}
			}
		} catch (DataReadException ex) {
			throw passThrough(ex);
		}
		++recordIndex;
		// Resets the column position so that the next record's fields start at 0.
		lineIndex = 0;
		return true;
	}

	protected abstract boolean nextRow() throws DataReadException;

	private static DataReadException passThrough(DataReadException ex) {
		return ex;
	}
	
}
