/*
 * Holds a mutable boxed long counter that starts at 1 by default and can be grown by increments or
 * additions. As a RecordWriter it appends its value to a coordinate list, passes that path to the
 * runner with itself, then restores the list.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

public class LongCounter2 implements Comparable<Long>, RecordWriter  {

    private Long value;

    public LongCounter2() {
        // A fresh counter already counts one occurrence.
        this.value = 1L;
    }

    public LongCounter2(long val) {
        this.value = val;
    }

    public Long getValue() {
        return this.value;
    }

    public void increment() {
        this.value++;
    }

    public void add(long i) {
        this.value += i;
    }

    public void addFrom(LongCounter2 c2) {
        // Adds another counter's current value; c2 itself is not changed.
        this.add(c2.getValue());
    }

    @Override
    public void writeScaled(EvolutionRunner runner, ArrayList<Long> coordinates, Long value, double scale) {
        // scale is ignored, so the scaled write and the plain write behave the same.
        this.write(runner, coordinates, value);
    }

    public int depth() {
        return 0;
    }

    @Override
    public int compareTo(Long other) {
        // Uses Long.compareTo, so a null argument throws NullPointerException.
        return value.compareTo(other);
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public void write(EvolutionRunner runner, ArrayList<Long> coordinates, Long value) {
        // The coordinate list is extended only for this call, so the caller can reuse it. For
        // example, [3, 5] with value 7 gives the runner [3, 5, 7], and the list is back to [3, 5]
        // afterwards.
        coordinates.add(value);
        runner.assignToNearest(coordinates.toArray(new Long[0]), this);
        coordinates.remove(coordinates.size() - 1);
    }

}
