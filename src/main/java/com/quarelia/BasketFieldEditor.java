package com.quarelia;

/** The chooser of the basket field of a {@link BasketOptionsPanel}: one of the fields of the panel's table. */
class BasketFieldEditor extends FieldChooser {

	final BasketOptionsPanel panel;

	BasketFieldEditor(BasketOptionsPanel panel, DataTable2 context) {
		super(context);
		this.panel = panel;
	}
}
