/*
 * Builds measures from parallel arrays of keys, values and ids by halving a slice until it holds
 * one element or its first and last keys match, then summing that slice into one measure. When
 * keys are sorted, matching end keys mean the whole slice shares one key. Each value also sets a
 * state flag on the scaler: cancelled, finished, running or started. minValue collects the running
 * total of the sums, and maxValue the largest value of the measure currently pending.
 */
package com.quarelia.standardviews;

public class WeightedSegmentBuilder extends AbstractValueScaler {
    private final long[] keys;
    private final long[] ids;
    private final double[] values;
    
    public WeightedSegmentBuilder(final AbstractRowSet rowSet, final boolean b, final long[] keys, final double[] values, final long[] ids, final boolean b2) {
        super(rowSet, b, b2);
        this.keys = keys;
        this.ids = ids;
        this.values = values;
        // Covers the whole keys array; values and ids are read with the same indices.
        this.buildSegments(0, keys.length);
    }
    
    private void buildSegments(final int n, final int n2) {
        final int mode = Measure2.getMode();
        // An empty slice adds nothing, which also stops the recursion.
        if (n2 == 0) {
            return;
        }
        if (n2 == 1 || this.keys[n] == this.keys[n + n2 - 1]) {
            double n3 = 0.0;
            int n4 = 0;
            for (int n5 = 0; n5 < n2; ++n5) {
                final double n7 = this.values[n + n5];
                classify: {
                    // The lowest double marks a cancelled entry; it sets the flag and is not
                    // summed.
                    if (n7 == -1.7976931348623157E308) {
                        this.cancelled = true;
                        if (mode == 0) {
                            break classify;
                        }
                    }
                    // Zero marks the scaler finished and adds nothing to the sum.
                    if (n7 == 0.0) {
                        n4 = 1;
                        this.finished = true;
                        if (mode == 0) {
                            break classify;
                        }
                    }
                    // A negative value sets running and, when not reversed, adds its magnitude: -2
                    // adds 2.
                    if (n7 < 0.0) {
                        n4 = 1;
                        this.running = true;
                        if (this.reverse) {
                            break classify;
                        }
                        n3 -= n7;
                        if (mode == 0) {
                            break classify;
                        }
                    }
                    // A positive value sets started and is added only when reversed.
                    n4 = 1;
                    this.started = true;
                    if (this.reverse) {
                        n3 += n7;
                    }
                }
                if (mode != 0) {
                    break;
                }
            }
            // A slice holding only cancelled entries produces no measure.
            if (n4 == 0) {
                return;
            }
            if (!this.isValidValue(n3)) {
                return;
            }
            this.minValue += n3;
            final Measure2 measure;
            // Long.MIN_VALUE as the key gives an unbounded measure; any other key gives a range
            // built from the key and the ids.
            if (this.keys[n] == Long.MIN_VALUE) {
                measure = new UnboundedRange(this.model, n3);
            }
            else {
                measure = LongRange.create(this.model, this.keys[n], this.ids, n3);
            }
            // Merges into the pending measure when it accepts the new one; otherwise the new
            // measure is added to the model and becomes the pending one.
            if (this.pending != null && this.pending.accepts(measure)) {
                this.pending.add(measure);
                if (mode != 0) {
                    this.model.addItem(measure);
                    this.pending = measure;
                }
            }
            else {
                this.model.addItem(measure);
                this.pending = measure;
            }
            // Uses the pending measure's value, which after a merge may be larger than this
            // slice's sum.
            this.maxValue = Math.max(this.maxValue, this.pending.getValue());
            if (mode == 0) {
                return;
            }
        }
        // Splits into a lower and an upper half: a slice of 5 becomes 2 and 3.
        final int n8 = n2 / 2;
        this.buildSegments(n, n8);
        this.buildSegments(n + n8, n2 - n8);
    }
}
