/*
 * Supplies error metrics, each as a DenseMatrix2: partial and full RMSE, mean absolute error,
 * standardised error, bias and variance.
 */
package com.quarelia.datamodel;

public interface MetricProvider {

	 DenseMatrix2 partialRmse();
	 
	 DenseMatrix2 rootMeanSquareError();

	 DenseMatrix2 meanAbsoluteError();

	 DenseMatrix2 standardisedError();

	 DenseMatrix2 bias();

	 DenseMatrix2 variance();
	
}
