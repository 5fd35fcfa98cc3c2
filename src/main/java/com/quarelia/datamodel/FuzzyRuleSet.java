/*
 * An ordered list of Intervals, one per position, tested against value vectors. matchesValues
 * requires every value to lie in the interval at its position. matchesOn checks overlap only at
 * the positions listed in indices. overlap scores two sets by multiplying per-position overlap
 * fractions.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class FuzzyRuleSet extends ArrayList<Interval> {
    /**
     * Starts empty and is filled by callers through the live list that getIndices returns.
     */
    private List<Integer> indices = new ArrayList<>();

    public FuzzyRuleSet(final int capacity) {
        super(capacity);
    }

    public boolean matches(final DenseMatrix2 row) {
        return this.matchesValues(row.toFlatArray());
    }

    public boolean matchesValues(final double[] values) {
        for (int i = 0; i < size(); ++i) {
            // values needs at least size() entries; a shorter array makes this index past its end.
            if (!get(i).contains(values[i]))
                return false;
        }
        return true;
    }

    public boolean matchesOn(final FuzzyRuleSet values) {
        for (int i : this.indices) {
            if (!get(i).overlaps(values.get(i)))
                return false;
        }
        return true;
    }

    public List<Integer> getIndices() {
        return this.indices;
    }

    public double overlap(final FuzzyRuleSet other) {
        double ratio = 1.;
        for (int i = 0; i < size(); ++i) {
            final Interval one = get(i);
            final Interval two = other.get(i);
            // Taking the smaller of the two fractions makes the score symmetric. For example,
            // [0,10] against [5,7] gives min(2/10, 2/2) = 0.2. Any position with no overlap makes
            // the whole product 0.
            ratio *= Math.min(overlapOf(one, two), overlapOf(two, one));
        }
        return ratio;
    }

    private static double overlapOf(final Interval one, final Interval two) {
        if (!one.overlaps(two))
            return 0.;
        double min = Math.max(one.start.weight, two.start.weight);
        double max = Math.min(one.end.weight, two.end.weight);
        return (max - min) / (one.end.weight - one.start.weight);
    }

}
