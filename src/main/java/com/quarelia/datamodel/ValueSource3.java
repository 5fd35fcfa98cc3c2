/*
 * Exposes two primitive double values and a boxed Double.
 */
package com.quarelia.datamodel;

public interface ValueSource3 {
	double getFirstValue() ;
	double getSecondValue() ;
	Double getBoxedValue() ;
}
