/*
 * Orders sample points by value, in the direction set by the sampler's effect setting, with nulls
 * first.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

class EffectComparator implements Comparator<SamplePoint> {
    final KrigingSampler sampler;

    EffectComparator(KrigingSampler krigingSampler) {
        this.sampler = krigingSampler;
    }

    @Override
    public int compare(SamplePoint firstComp, SamplePoint secondComp) {
        if (firstComp == null && secondComp == null) {
            return 0;
        }
        if (firstComp == null) {
            return -1;
        }
        if (secondComp == null) {
            return 1;
        }
        // The result is scaled by effect and negated. With effect 1, values 2 and 5 give -1 * 1 *
        // -1 = 1, so 5 sorts first; effect -1 sorts ascending, and 0 makes all non-null points
        // equal.
        return Double.compare(firstComp.getValue(), secondComp.getValue()) * this.sampler.config.effect * -1;
    }
}
