package com.quarelia.datamodel;

public interface RoutineFactory<FUNCTION extends TypedDataSource & RegressionStats & MetricCalculator, ROUTINE extends AbstractFunctionTask> {
		
		ROUTINE create(FUNCTION source, boolean cacheResultSet);
}
