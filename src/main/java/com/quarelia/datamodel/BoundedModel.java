/*
 * Density model whose data pairs the given mode with a long value.
 */
package com.quarelia.datamodel;

public class BoundedModel extends DensityModel2 implements TypedDataSource
{
	public BoundedModel(final Mode combination, final long mode)
	{
		super(new LongMatrixPair(combination, mode));
	}
}
