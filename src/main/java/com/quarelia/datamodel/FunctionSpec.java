/*
 * Defines an objective function that pairs its function object with settings and bounds,
 * defaulting to a new LabelHolder state and a limit of 1000 iterations.
 */
package com.quarelia.datamodel;

public interface FunctionSpec<FUNCTION extends CentreProvider> extends ObjectiveFunction {

	public FUNCTION getFunction();
	public ValueSource2 getSettings();
	
	public SimilarityMeasure getBounds();
	
	public default Interpolator createState() {
		return new LabelHolder();
	}

	public default int getMaxIterations() {
		return 1000;
	}

}
