/*
 * Logistic model over a LongMatrixPair built from the given mode and seed.
 */
package com.quarelia.datamodel;

public class LogisticModel extends AbstractLogisticModel implements TypedDataSource
{	public LogisticModel(Mode mode, long seed)
	{	super(new LongMatrixPair(mode,seed));
	}
}
