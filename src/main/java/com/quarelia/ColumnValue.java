package com.quarelia;

import javax.swing.JTextField;

/**
 * The name check of a query that is being made (QueryActions.createNamedQuery): as {@link NameValidator}, for an item
 * that has no name yet, so that every name the list already holds is refused.
 */
class ColumnValue extends NameValidator {

	ColumnValue(ActionBase parent, JTextField nameField, NamedItemList validator, ActionTarget2 owner) {
		super(parent, nameField, validator, new ViewTarget(), owner);
	}
}
