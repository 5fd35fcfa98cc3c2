package com.quarelia.standardviews;

/**
 * How a dial alert compares the dial's position with the alert's position. The label is the key
 * that the alert settings store; the display name is what an editor lists.
 */
public enum AlertCondition {
	LESS("<", "less than"),
	LESS_OR_EQUAL("<=", "less than or equal to"),
	EQUAL("=", "equal to"),
	GREATER_OR_EQUAL(">=", "greater than or equal to"),
	GREATER(">", "greater than");

	private final String label;

	private final String displayName;

	AlertCondition(String label, String displayName) {
		this.label = label;
		this.displayName = displayName;
	}

	public String getLabel() {
		return label;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getName() {
		return displayName;
	}

	/**
	 * Whether the dial position stands in this relation to the alert position; false where either is missing.
	 * The values are compared where both positions hold one, else their fractions of the dial.
	 */
	public boolean matchesPosition(DialPosition position, DialPosition alertPosition) {
		if (position == null || alertPosition == null) {
			return false;
		}
		final int c = (position.object != null && alertPosition.object != null)
				? Double.compare(position.object.doubleValue(), alertPosition.object.doubleValue())
				: Float.compare(position.fractional, alertPosition.fractional);
		switch (this) {
			case LESS: return c < 0;
			case LESS_OR_EQUAL: return c <= 0;
			case EQUAL: return c == 0;
			case GREATER_OR_EQUAL: return c >= 0;
			default: return c > 0;
		}
	}

	/**
	 * The condition with the label, or null.
	 */
	public static AlertCondition find(String label) {
		for (AlertCondition c : values()) {
			if (c.label.equals(label)) {
				return c;
			}
		}
		return null;
	}
}
