/*
 * A ValueSink that appends each double it receives to the given SeriesBlock through addValue.
 */
package com.quarelia;

class DoubleValueSetter implements ValueSink<SeriesBlock> {
    final SeriesReaderAll owner;

    DoubleValueSetter(SeriesReaderAll owner) {
        this.owner = owner;
    }

    @Override
    public void apply(SeriesBlock block, double value) {
        block.addValue(value);
    }
}
