/*
 * Makes a function task from a source, caching its result set on request.
 */
package com.quarelia.datamodel;

public interface FunctionTaskFactory<FUNCTION extends TypedDataSource & RegressionStats & MetricCalculator, ROUTINE extends AbstractFunctionTask> {
		
		ROUTINE create(FUNCTION source, boolean cacheResultSet);
}
