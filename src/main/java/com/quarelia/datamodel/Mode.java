package com.quarelia.datamodel;

/**
 * How a model treats its two variable sets: NONE leaves the values raw; otherwise the primary
 * (lower, "from") side is offset and the secondary (upper, "to") side is scaled.
 * The same value is the estimator's configuration (StateEstimator, Projection) and the context
 * in which its value options adjust their values (OptionModel hands its configuration on).
 */
public enum Mode {
	DEPENDENT_AND_INDEPENDENT(true, true),
	NONE(false, false),
	NORMAL(true, false),
	/** Only the secondary ("to") side is used: PolynomialFunction's found values, which have no "from" values. */
	DEPENDENT(false, true);

	private final boolean primary;
	private final boolean secondary;

	Mode(boolean primary, boolean secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	/** Whether the primary variables are transformed (Projection's lower value). */
	public boolean usesPrimary() {
		return primary;
	}

	/** Whether the secondary variables are transformed (Projection's upper value). */
	public boolean usesSecondary() {
		return secondary;
	}

	/** Whether values are taken as they are. */
	public boolean isRaw() {
		return this == NONE;
	}

	/** Whether an adjusted value is offset by the primary ("from") values. */
	public boolean hasOffset() {
		return primary;
	}

	/** Whether an adjusted value is scaled by the secondary ("to") values. */
	public boolean isScaled() {
		return secondary;
	}

	/** Whether values are adjusted at all (every mode but NONE); DoubleValue then scales its value by the "to" values. */
	public boolean isEnabled() {
		return this != NONE;
	}
}
