package com.quarelia.dm;

import com.quarelia.datamodel.DataView;

/**
 * The result of one step of an optimisation: the value and score that the step's parameter gives, and the error
 * of that estimate, by which the optimiser keeps the best one.
 */
public interface Estimate extends DataView {

	double getError();
}
