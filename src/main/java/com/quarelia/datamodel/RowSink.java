package com.quarelia.datamodel;

import com.quarelia.util.ControlState;
import com.quarelia.util.DataReadException;

public abstract class RowSink extends RecordReader {

	private long recordIndex=0;
	private int lineIndex=0;
	
	public RowSink(ReaderConfig settings, Position2 context) {
		super(settings);
		int[] state = ControlState.current();
		
		if (context == null || context.isZero()) {
			recordIndex = 0;
			if (state == null) {
				return;
			}
		}
		recordIndex = settings.firstDataRecord + context.getStartOffset() - 1;
		
	}
	
	@Override
	protected final void addValue(String value) throws DataReadException {
		try {
			if (recordIndex + 1 >= config.firstDataRecord) {
				writeRow(lineIndex, value);
			}
		} catch (DataReadException ex) {
			throw passThrough(ex);
		}
		++lineIndex;
	}

	protected abstract void writeRow(int lineIndex, String value) throws DataReadException;

	@Override
	public final boolean nextRecord() throws DataReadException {
		try {
			// Records before the first data record are skipped without being read.
			if (recordIndex+1 >= config.firstDataRecord) {
				if (config.lastDataRecord != null && recordIndex+1 > config.lastDataRecord.intValue()) {
					return false;
				}
				if (!readRecord()) {
					return false;
				}
			}
		} catch (DataReadException ex) {
			throw passThrough(ex);
		}
		++recordIndex;
		lineIndex = 0;
		return true;
	}

	protected abstract boolean readRecord() throws DataReadException;

	private static DataReadException passThrough(DataReadException ex) {
		return ex;
	}
	
}
