/*
 * Functional interface producing a double on demand, whose getAsDouble may throw any checked
 * exception.
 */
package com.quarelia.datamodel;

@FunctionalInterface
public interface DoubleSupplier {
    double getAsDouble() throws Exception;
}
