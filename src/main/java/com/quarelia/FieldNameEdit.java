package com.quarelia;

/**
 * The action that undoes the adding of a field (RenameFieldAction records it): it removes the field of that name.
 */
public class FieldNameEdit extends RemoveFieldAction {

	public FieldNameEdit() {
	}

	public FieldNameEdit(String name) {
		super(name);
	}
}
