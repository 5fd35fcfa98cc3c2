package com.quarelia.datamodel;

import java.util.Random;

/**
 * Standard normal values of a value source ({@link AbstractValueSource}): one for each row and column, the draw
 * seeded by the source's key, the row and the column, as the random value sources draw theirs.
 */
public class NormalDraws {

	private final AbstractValueSource<?> owner;

	public NormalDraws(AbstractValueSource<?> owner) {
		this.owner = owner;
	}

	public double getValue(long row, int column) {
		return new Random((owner.identityKey() * 31 + row) * 31 + column).nextGaussian();
	}
}
