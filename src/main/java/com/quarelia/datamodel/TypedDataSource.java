/*
 * Marker type joining CentreProvider and NumericGradient without members of its own.
 */
package com.quarelia.datamodel;

public interface TypedDataSource extends CentreProvider, NumericGradient {
}
