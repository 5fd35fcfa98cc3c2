/*
 * Passes each reported progress value unchanged to the item's setProgress.
 */
package com.quarelia;

class ValueSetterAdapter implements ProgressListener<RecordItemImpl> {

	final PolygonSeriesReader source;

	ValueSetterAdapter(PolygonSeriesReader source) {
		this.source = source;
	}

	@Override
	public void report(RecordItemImpl ri, double progress) {
		ri.setProgress(progress);
	}

}
