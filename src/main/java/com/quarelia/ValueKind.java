package com.quarelia;

/**
 * The kinds of values that the arguments of functions and the options of blocks take.
 */
public enum ValueKind {
	NONE,
	ANY,
	TEXT,
	NUMBER,
	DATE,
	BOOLEAN,
	YES_NO,
	CHOICE,
	SUBSET,
	SCORE,
	FIELD;

	/**
	 * Whether a field whose values are of the given class can be an operand of this kind (FieldFilterUtil): any field
	 * for ANY and TEXT (a field is matched by its text), numbers for NUMBER and SCORE, dates for DATE, booleans for
	 * BOOLEAN and YES_NO; none for the other kinds.
	 */
	public boolean accepts(Class<?> type) {
		switch (this) {
		case ANY:
		case TEXT:
			return true;
		case NUMBER:
		case SCORE:
			return type != null && Number.class.isAssignableFrom(type);
		case DATE:
			return type != null && java.util.Date.class.isAssignableFrom(type);
		case BOOLEAN:
		case YES_NO:
			return type == Boolean.class;
		default:
			return false;
		}
	}

	/** Whether the values given for an operand of this kind are put in the field's text form first: for TEXT. */
	public boolean requiresFormatting() {
		return this == TEXT;
	}
}
