package com.quarelia.datamodel;

/**
 * The two factors of a matrix decomposition, as {@link AbstractMatrix#solver()} gives them:
 * for the QR decomposition the orthogonal factor is the primary and the upper triangular one the
 * secondary. {@link #run()} computes them.
 */
public abstract class PrimarySecondaryPair implements SetupStep {

	public AbstractMatrix primary;

	public AbstractMatrix secondary;
}
