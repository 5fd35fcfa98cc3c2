package com.quarelia;

class DoubleValueSetter implements ValueSink<SeriesBlock> {
    final SeriesReaderAll owner;

    DoubleValueSetter(SeriesReaderAll owner) {
        this.owner = owner;
    }

    @Override
    public void applyValue(SeriesBlock block, double value) {
        block.addValue(value);
    }
}
