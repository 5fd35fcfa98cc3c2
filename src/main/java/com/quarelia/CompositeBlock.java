package com.quarelia;

import java.io.IOException;

/**
 * A polygon record with heights: its parts ({@link Value}s) and their points, then the height of each point, which
 * {@link ArrayReader} reports into the part it belongs to.
 */
public class CompositeBlock extends RecordSeriesReader<Value> {

	@Override
	public FeatureType getType() {
		return FeatureType.POLYGON;
	}

	@Override
	protected Value createItem() {
		return new Value();
	}

	@Override
	protected void afterRead(BinaryReader in, boolean useLabels, boolean swallowNaN, long endPos) throws IOException {
		readValues(in, new ArrayReader(this), swallowNaN, endPos);
	}
}
