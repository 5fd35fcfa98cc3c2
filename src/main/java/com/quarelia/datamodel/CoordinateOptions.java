/*
 * Exposes a single Double value and an array of Double values.
 */
package com.quarelia.datamodel;

public interface CoordinateOptions {
    Double getValue();

    Double[] getValues();
}
