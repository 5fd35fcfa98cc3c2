/*
 * Declares standardised RMSE lookups over ErrorValue results; the default method maps an array of
 * SD values through standardisedRmse element by element, in order.
 */
package com.quarelia.datamodel;

import java.util.Arrays;

public interface StandardisedErrors extends ResultLookup {

	ErrorValue<Double> standardisedRmse(Double specifiedSD);

	default ErrorValue<Double>[] standardisedRmses(Double[] values) {
		return Arrays.stream(values).map(this::standardisedRmse).toArray(ErrorValue[]::new);
	}
	
	ErrorValue<Double> rootMeanSquare(ErrorValue<DenseMatrix2> rmse);

	ErrorValue<Double> partialRmse(ErrorValue<DenseMatrix2> partialRMSE);


}
