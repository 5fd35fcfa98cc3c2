/*
 * Joins the four listed interfaces and adds a length reported as a long.
 */
package com.quarelia.datamodel;

public interface LengthedSource extends ExpressionProvider, ModelHolder, CoordinateOptions, RangeSource2 {

	public long getLength();

}
