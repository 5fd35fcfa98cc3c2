package com.quarelia.standardviews;

import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

/**
 * The path of a shape that has no outline: it has no segments.
 */
class EmptyPathIterator implements PathIterator {

    @Override
    public int getWindingRule() {
        return WIND_NON_ZERO;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public void next() {
    }

    @Override
    public int currentSegment(float[] coords) {
        throw new NoSuchElementException();
    }

    @Override
    public int currentSegment(double[] coords) {
        throw new NoSuchElementException();
    }
}
