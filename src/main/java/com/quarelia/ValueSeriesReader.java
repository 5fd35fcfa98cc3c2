/*
 * Base reader for RecordItem series. After the base read it streams doubles into each record of
 * items3 through a ValueSink, using ValueSetterAdapter2 in afterRead. Subclasses can call
 * readValues again with other sinks.
 */
package com.quarelia;

import java.io.IOException;

public class ValueSeriesReader<V extends RecordItem> extends RecordList<V> { 

	@Override
	public FeatureType getType() {
		return FeatureType.LINE_DASHED;
	}
	
	@Override
	protected V createItem() {
		return (V)new RecordItem();
	}
	
	@Override
	protected void afterRead(BinaryReader in, boolean useLabels,
			boolean swallowNaN, long endPos) throws IOException {
		readValues(in, new ValueSetterAdapter2(this), swallowNaN, endPos);
	}

	
	
	protected void readValues(BinaryReader in, ValueSink<V> items,
			boolean swallowNaN, long endPos) throws IOException {
		String[] stringTable = RecordList.getStringTable();
		
		// Nothing is read when the reader is already at or past endPos.
		if (in.getPosition() >= endPos) return;
		// Two leading doubles are read and discarded before the values.
		in.readDouble();  // skipped
		in.readDouble();  // skipped
		
		// Records take their getCount() values in items3 order, so the stream must list the values
		// in that same order.
		for (RecordItem blk : items3) {
			for (int i = 0; i < blk.getCount(); i++) {
				double d = in.readDouble();
				if (!swallowNaN || ValueConverter.isEmptyNumber(d)) {
					d = Double.NaN;
				}
				
				items.apply((V)blk, d);
				if (stringTable != null) break;
			}
			if (stringTable != null) return;
		}
		
	}
	

	
	
}
