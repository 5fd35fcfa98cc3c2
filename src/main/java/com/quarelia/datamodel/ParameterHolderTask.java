/*
 * Runnable base that stores one value given at construction and returns it from getValue.
 */
package com.quarelia.datamodel;

public abstract class ParameterHolderTask<P> implements Runnable, SummaryPartEvent<P> {
    private P value;

    public ParameterHolderTask(P value) {
        this.value = value;
    }

    @Override
    public P getValue() {
        return value;
    }
}
