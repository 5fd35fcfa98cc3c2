package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The result that a {@link SamplingRoutine} hands on with each page of its outputs: the routine and the proportion of
 * rows that it routes to its first output.
 */
class Listener3 extends DisplayValue<TaskMarker> {

	final SamplingRoutine routine;

	final Double proportion;

	Listener3(SamplingRoutine routine, Double proportion) {
		this.routine = routine;
		this.proportion = proportion;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return null;
	}
}
