package com.quarelia.util;

public final class SortableName implements Comparable {

	private static int flowState;

	static {
		if (checkFlowState() != 0) {
			setFlowState(79);
		}
	}
	
	public static SortableName of(final String text) {
		return (text == null) ? null : new SortableName(text);
	}

	private final String text;
	
	public SortableName(final String text) {
		if (text == null) {
			throw new NullPointerException();
		}
		this.text = text;
	}

	/** Creates a SortableName; the flag is ignored. */
	public SortableName(final String text, boolean vetted) {
		this(text);
	}

	public String display() {
		return Messages.localize(text);
	}

	/** The name as shown: the same as display(). */
	public String get() {
		return display();
	}

	/** The text of a label that shows the name: the same as display(). */
	public String text() {
		return display();
	}

	/** Whether this name holds the other: it is the other, or a name made of it and others. */
	public boolean contains(final SortableName other) {
		return other != null && text.contains(other.text);
	}
	
	public String sortKey() {
		return Messages.collate(text);
	}

	public String getText() {
		return text;
	}

	/** The key that a value named so is held under (ResolvedProperties): the name as given, as {@link #getText()}. */
	public String key() {
		return text;
	}

	/** The name as given, not localized; the same as getText(). */
	public String getName() {
		return text;
	}

	/** The name under which an internal field is known (a join's internal row key): the same as {@link #getName()}. */
	public String internalName() {
		return getName();
	}

	/** The name under which a choice is saved (StockDataQuery's interval): the same as {@link #internalName()}. */
	public String getInternalName() {
		return internalName();
	}

	/** The name as stored and compared (the key of a choice): the same as getText(). */
	public String getKey() {
		return text;
	}

	/** The name as a token that codes are compared with (a summary's code): the same as getText(). */
	public String getToken() {
		return text;
	}

	/** The code of the name, as stored and compared: the same as getKey(). */
	public String getCode() {
		return getKey();
	}

	/** The name as stored and compared: the same as getText(). */
	public String getValue() {
		return text;
	}

	/** The name as a selected value holds it (SelectableValueField's missing value): the same as getText(). */
	public String toValue() {
		return text;
	}

	/** The name as stored (the id of a setting): the same as getText(). */
	public String getId() {
		return text;
	}

	/** The name as shown: the same as display(). */
	public String getLabel() {
		return display();
	}

	/** The name as an item of a list of choices (the default item of a setting): this name. */
	public SortableName getNode() {
		return this;
	}

	/** The name as shown: the same as display(). */
	public String getDisplayName() {
		return display();
	}
	
	@Override
	public String toString() {
		return display();
	}
	
	@Override
	public boolean equals(final Object other) {
		if (other instanceof SortableName) {
			return sameAs((SortableName) other);
		}
		else {
			return false;
		}
	}

	public boolean sameAs(final SortableName other) {
		return text.equals(other.text);
	}

	/** Whether the other names the same thing: the same as sameAs(other), false for null. */
	public boolean matches(final SortableName other) {
		return other != null && sameAs(other);
	}

	/** Compares 2 SortableName objects for equality, ignoring differences in case. */
	public boolean equalsIgnoreCase(final Object other) {
		if (other instanceof SortableName) {
			return equalsIgnoreCase((SortableName) other);
		}
		else {
			return false;
		}
	}

	public boolean equalsIgnoreCase(final SortableName other) {
		return text.equalsIgnoreCase(other.text);
	}
	
	/** Compares the display text of this SortableName with another. */
	@Override
	public int compareTo(final Object other) {
		if (other instanceof SortableName) {
			return compareName((SortableName) other);
		}
		else {
			return -1;
		}
	}

	/** Compares the display text of this SortableName with another. */
	public int compareName(final SortableName other) {
		int result;
		// Case-insensitive order first.
		result = display().compareToIgnoreCase(other.display());
		if (result != 0) return result; 
		// This ensures that (a) is not equal to (A) as String.compareToIgnoreCase() says they are equal.
		result = display().compareTo(other.display());
		if (result != 0) return result; 
		// This guarantees that all SortableNames that are not equal generate a non-zero result.
		return getText().compareTo(other.getText());
	}
	
	@Override
	public int hashCode() {
		return getText().hashCode();
	}

	public static void setFlowState(final int value) {
		flowState = value;
	}

	public static int getFlowState() {
		return flowState;
	}

	public static int checkFlowState() {
		final int state = getFlowState();
		if (state == 0) {
			return 34;
		}
		return 0;
	}

}
