/*
 * Contract for taking ModelInput values through accept, which returns a boolean, and supplying a
 * typed result.
 */
package com.quarelia.datamodel;

public interface Resolver<RESULT extends StatisticalDataSet> {
	
	boolean accept(ModelInput modelInput);
	
	RESULT getResult();
	
}
