package com.quarelia.util;

import java.awt.Dimension;

import javax.swing.event.ChangeEvent;

import com.quarelia.CheckBoxList;
import com.quarelia.DataTable2;
import com.quarelia.FormPanel;
import com.quarelia.SizeHint;

/**
 * The check box list of the fields (columns) of a table, for a settings form: each check or uncheck is a change of
 * the form, and the list asks for the size of its hint.
 */
public class FieldCheckBoxList extends CheckBoxList {

	private final FormPanel owner;

	private final SizeHint sizeHint;

	public FieldCheckBoxList(FormPanel owner, DataTable2 context, SizeHint sizeHint) {
		super(context);
		this.owner = owner;
		this.sizeHint = sizeHint;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		if (owner != null) {
			owner.stateChanged(new ChangeEvent(this));
		}
	}

	@Override
	public Dimension getPreferredSize() {
		if (sizeHint == null) {
			return super.getPreferredSize();
		}
		return sizeHint.toDimension();
	}
}
