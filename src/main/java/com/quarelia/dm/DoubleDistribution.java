/*
 * Base for distributions that produce Double samples. It passes the random generator to the
 * superclass and reports the DOUBLE data type.
 */
package com.quarelia.dm;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.datamodel.AbstractDistribution;
import com.quarelia.datamodel.TrackedRandom;

/**
 * Abstract base class for continuous distributions
 */
public abstract class DoubleDistribution extends AbstractDistribution<Double> {

	public DoubleDistribution(TrackedRandom random) {
		super(random);
	}

	@Override
	public DataType2 descriptor() {
		return DataType2.DOUBLE;
	}

}
