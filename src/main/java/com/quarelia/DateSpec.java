package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The units of a date step, as a date sequence's increment names them: those of the date selection
 * ({@link DateSelection}).
 */
public final class DateSpec {

	public static final SortableName minuteUnit = DateSelection.minuteUnit;

	public static final SortableName hourUnit = DateSelection.hourUnit;

	/** The day, the unit that a new date sequence steps by. */
	public static final SortableName dayUnit = DateSelection.dayUnit;

	public static final SortableName weekUnit = DateSelection.weekUnit;

	public static final SortableName monthUnit = DateSelection.monthUnit;

	/** The quarter of a year, which the date selection has no unit of: named by its own key. */
	public static final SortableName quarterUnit = new SortableName("quarter");

	public static final SortableName yearUnit = DateSelection.yearUnit;

	private DateSpec() {
	}
}
