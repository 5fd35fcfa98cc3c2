package com.quarelia;

class ValueSetterAdapter implements ProgressListener<RecordItemImpl> {

	final CompositeBlock source;

	ValueSetterAdapter(CompositeBlock source) {
		this.source = source;
	}

	@Override
	public void report(RecordItemImpl ri, double progress) {
		ri.setProgress(progress);
	}

}
