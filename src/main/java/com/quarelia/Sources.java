package com.quarelia;

/**
 * Makes the filter operators of routines from their sources (RoutineOperator.getOperator()).
 */
public final class Sources {

	private Sources() {
	}

	/** The operator that the routine given by the source stands as. */
	public static Routine create(AbstractDescriptor2<?, ?, ?> source) {
		return new Routine(source);
	}
}
