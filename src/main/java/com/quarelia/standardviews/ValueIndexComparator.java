/*
 * Orders array indices by the phase of the PhaseEntry stored at each index and breaks ties by the
 * index itself; e.g. phases 0.5, 0.2 and 0.5 at indices 0, 1 and 2 sort as 1, 0, 2.
 */
package com.quarelia.standardviews;

import java.util.Comparator;

class ValueIndexComparator implements Comparator<Integer> {
    final Object[] values;
    final RingLabelLayout outer;

    ValueIndexComparator(RingLabelLayout owner, Object[] values) {
        this.outer = owner;
        this.values = values;
    }

    @Override
    public int compare(Integer first, Integer second) {
        PhaseEntry firstEntry = (PhaseEntry) this.values[first.intValue()];
        PhaseEntry secondEntry = (PhaseEntry) this.values[second.intValue()];
        double d = firstEntry.phase - secondEntry.phase;
        // Uses the sign of the difference instead of casting it, so a gap such as 0.3 does not
        // truncate to 0.
        return d == 0.0d ? first.intValue() - second.intValue() : d < 0.0d ? -1 : 1;
    }
}
