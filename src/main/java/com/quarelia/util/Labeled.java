/*
 * Adds a label and a description to the Marker contract.
 */
package com.quarelia.util;

public interface Labeled extends Marker {
    String getLabel();
    String getDescription();

}
