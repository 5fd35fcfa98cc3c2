/*
 * Implements ValueSink for SeriesBlock by storing each received double directly as the block's
 * value.
 */
package com.quarelia;

class DoubleValueSetter2 implements ValueSink<SeriesBlock> {
	final SeriesReaderAll target;
	
	DoubleValueSetter2(SeriesReaderAll target) {
		this.target = target;
	}
	
	
	@Override 
	public void apply(SeriesBlock ref, double arg) {
		ref.setValue(arg);
	}

}
