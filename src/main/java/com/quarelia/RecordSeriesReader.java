/*
 * A reader whose items are CheckedValueTracker instances. After the base read, afterRead streams
 * doubles from the reader into the records through a ValueApplier.
 */
package com.quarelia;

import java.io.IOException;

public class RecordSeriesReader<R extends CheckedValueTracker> extends RecordReaderBase<R> { 

	@Override
	public FeatureType getType() {
		return FeatureType.AREA_HATCHED;
	}
	
	@Override
	protected R createItem() {
		return (R)new CheckedValueTracker();
	}
	

	@Override
	protected void afterRead(BinaryReader in, boolean useLabels,
			boolean swallowNaN, long endPos) throws IOException {
		readValues(in, new ValueApplier(this), swallowNaN, endPos);
	}

	
	
	protected void readValues(BinaryReader in, ProgressListener<R> items,
			boolean swallowNaN, long endPos) throws IOException {
		String[] stringTable = RecordReaderBase.getStringTable();
		
		// Returns without consuming anything when the reader is already at or past endPos, so a
		// record with no value section reads no bytes.
		if (in.getPosition() >= endPos) return;
		// Two leading doubles are consumed and discarded before the per-record values begin.
		in.readDouble();  // skipped
		in.readDouble();  // skipped
		
		// Each record takes getCount() doubles in turn, so the order of values in the stream must
		// match the order of records.
		for (CheckedValueTracker blk : records) {
			for (int i = 0; i < blk.getCount(); i++) {
				double d = in.readDouble();
				if (!swallowNaN || ValueConverter.isEmptyNumber(d)) {
					d = Double.NaN;
				}
				
				items.report((R)blk, d);
				if (stringTable == null) break;
			}
			if (stringTable == null) return;
		}
		
	}
	

	
	
}
