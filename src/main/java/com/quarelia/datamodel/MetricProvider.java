package com.quarelia.datamodel;

public interface MetricProvider {

	 ErrorSample partialRmse();
	 
	 ErrorSample rootMeanSquareError();

	 ErrorSample meanAbsoluteError();

	 ErrorSample standardisedError();

	 ErrorSample bias();

	 ErrorSample variance();
	
}
