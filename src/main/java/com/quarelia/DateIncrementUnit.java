package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * A unit of a date sequence's step, by the name under which the sequence settings keep it
 * ({@link SequenceSpec#dateIncrementUnitInternal}): the units of the date selection ({@link DateSelection}).
 */
public final class DateIncrementUnit {

	public static final DateIncrementUnit secondUnit = new DateIncrementUnit(DateSelection.secondUnit);
	public static final DateIncrementUnit minuteUnit = new DateIncrementUnit(DateSelection.minuteUnit);
	public static final DateIncrementUnit hourUnit = new DateIncrementUnit(DateSelection.hourUnit);
	public static final DateIncrementUnit dayUnit = new DateIncrementUnit(DateSelection.dayUnit);
	public static final DateIncrementUnit weekUnit = new DateIncrementUnit(DateSelection.weekUnit);
	public static final DateIncrementUnit monthUnit = new DateIncrementUnit(DateSelection.monthUnit);
	public static final DateIncrementUnit yearUnit = new DateIncrementUnit(DateSelection.yearUnit);

	private final SortableName name;

	private DateIncrementUnit(SortableName name) {
		this.name = name;
	}

	/** The name under which the sequence settings keep the unit. */
	public String getInternalName() {
		return name.getText();
	}
}
