package com.quarelia;

/**
 * Passes the measures that a {@link PolygonSeriesReader} reads after the heights on to the ring
 * ({@link RecordItemImpl}) that they belong to, in point order.
 */
class ValueSetterAdapter3 implements ProgressListener<RecordItemImpl> {

	final PolygonSeriesReader source;

	ValueSetterAdapter3(PolygonSeriesReader source) {
		this.source = source;
	}

	@Override
	public void report(RecordItemImpl ri, double measure) {
		ri.addValue(measure);
	}

}
