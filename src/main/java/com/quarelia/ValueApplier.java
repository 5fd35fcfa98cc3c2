/*
 * Listener that forwards each reported progress value to the CheckedValueTracker passed as its
 * source.
 */
package com.quarelia;

/**
 * Passes reported values on to a {@link CheckedValueTracker}.
 */
class ValueApplier implements ProgressListener {
    final RecordSeriesReader owner;

    ValueApplier(RecordSeriesReader recordSeriesReader) {
        this.owner = recordSeriesReader;
    }

    public void applyValue(CheckedValueTracker cs, double cp) {
        cs.addValue(cp);
    }

    @Override
    public void report(Object cs, double cp) {
        // A source that is not a CheckedValueTracker throws ClassCastException.
        applyValue((CheckedValueTracker) cs, cp);
    }
}
