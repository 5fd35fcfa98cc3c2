package com.quarelia.datamodel;

import java.util.Comparator;

/**
 * Orders the members of a {@link ClassifierEnsemble} by their own order ({@link RunningCovariance#compareTo}).
 */
class ItemComparator implements Comparator<RunningCovariance> {

	final ClassifierEnsemble owner;

	ItemComparator(final ClassifierEnsemble owner) {
		this.owner = owner;
	}

	@Override
	public int compare(final RunningCovariance a, final RunningCovariance b) {
		return a.compareTo(b);
	}
}
