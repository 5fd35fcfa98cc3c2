package com.quarelia.datamodel;

import java.util.Random;

/**
 * Uniform values in [0, 1) of a value source ({@link AbstractValueSource}): how sure the source is of its value at a
 * row and column, the draw seeded by the source's key, the row and the column; a source in strict mode
 * ({@link FeatureRowBuilder}) leaves out the values at or below its threshold.
 */
public class ConfidenceDraws {

	private final AbstractValueSource<?> owner;

	public ConfidenceDraws(AbstractValueSource<?> owner) {
		this.owner = owner;
	}

	public double at(long row, int column) {
		return new Random((owner.identityKey() * 37 + row) * 37 + column).nextDouble();
	}
}
