/*
 * Listener that copies each reported progress fraction onto the Value it was reported for.
 */
package com.quarelia;

class ArrayReader implements ProgressListener<Value> {
	final CompositeBlock target;

	ArrayReader(CompositeBlock owner) {
		target = owner;
	}

	@Override
	public void report(Value value, double progress) {
		value.setProgress(progress);
	}
}
