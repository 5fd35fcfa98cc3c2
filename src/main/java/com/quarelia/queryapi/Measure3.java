package com.quarelia.queryapi;

/**
 * A measure of an aggregate query ({@link QueryMeasure}) under the name by which some views hold it.
 */
public class Measure3 extends QueryMeasure {

    public Measure3() {
    }
}
