/*
 * Immutable pair of a nullable Double and a nullable Boolean, constructible only by subclasses or
 * same-package code.
 */
package com.quarelia.datamodel;

public class DoubleBooleanPair {
    public final Double number;
    public final Boolean flag;

    protected DoubleBooleanPair(Double number, Boolean flag) {
        this.number = number;
        this.flag = flag;
    }
}
