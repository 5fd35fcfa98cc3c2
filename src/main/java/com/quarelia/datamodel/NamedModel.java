/*
 * Gaussian loss model built from a mode and a long seed. It keeps its own static names array,
 * which the class initializer replaces only if it is already set.
 */
package com.quarelia.datamodel;

public class NamedModel extends AbstractLossFunction implements TypedDataSource
{

	public NamedModel(final Mode type, final long seed)
	{
		super(new LongMatrixPair(type, seed));
	}

	private static String[] names;

	public static void setNames(String[] names) {
		NamedModel.names = names;
	}

	;

	public static String[] getNames() {
		return names;
	}

	static			{
		if (NamedModel.getNames() != null)
		{
			NamedModel.setNames(new String[3]);
		}
	}
}
