package com.quarelia;

/**
 * The field of a list-of-values editor ({@link DoubleListEditor}) in which the user enters the values to choose from
 * and picks the default one: a {@link SearchablePickerPanel} whose subclasses check each new value against the values
 * of their own kind.
 */
public class ValueChoiceField extends SearchablePickerPanel {

	public ValueChoiceField(Owner2 owner, SelectionMode2 selection) {
		super(owner, selection);
	}
}
