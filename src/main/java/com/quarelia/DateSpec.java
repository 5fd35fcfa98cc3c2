package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The units of a date step, as a date sequence's increment names them: those of the date selection
 * ({@link DateSelection}).
 */
public final class DateSpec {

	/** The day, the unit that a new date sequence steps by. */
	public static final SortableName dayUnit = DateSelection.dayUnit;

	private DateSpec() {
	}
}
