/*
 * Edits a boolean field through a themed check box: createComponent builds the box and keeps it,
 * setValue copies a value into its selection and getValue reads the selection back. The editor
 * reports itself as not nullable, so it always yields true or false.
 */
package com.quarelia;

import java.awt.Component;

public class CheckBoxEditor extends FieldEditor<BooleanTypeDescriptor, BooleanField, BooleanNode, Boolean, CheckBoxEditor> {

	public CheckBoxEditor(EditorGroupPanel owner, BooleanField field, Boolean value) {
		super(owner, field, value);
	}
	
	@Override
	protected boolean isNullable() {
		return false;
	}

	private ThemedCheckBox checkBox;

	@Override
	protected Component createComponent() {
		checkBox = createCheckBox();
		return checkBox;
	}

	@Override
	protected void setValue(Boolean value) {
		// The Boolean is unboxed here, so a null value throws NullPointerException; callers must
		// pass true or false.
		checkBox.setSelected(value);
	}

	@Override
	public Boolean getValue() throws com.quarelia.util.ValidationException {
		return checkBox.isSelected();
	}

}
