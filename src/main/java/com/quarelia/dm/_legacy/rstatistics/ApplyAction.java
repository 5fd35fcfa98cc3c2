package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseAction2;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The apply button of the item picker's dialog ({@link ItemPicker#pickItems}): it closes the dialog only once the
 * picker has a source and checked items; else it shows why over the parent.
 */
class ApplyAction extends BaseAction2 {

	final ItemPicker<?> picker;
	final Component parent;

	ApplyAction(String text, Color color, boolean checked, boolean visible, ItemPicker<?> picker, Component parent) {
		super(text, color, checked, visible);
		this.picker = picker;
		this.parent = parent;
	}

	@Override
	public boolean perform(ActionEvent event) {
		try {
			picker.validateSelection();
			return true;
		} catch (ContextException ex) {
			ErrorInfo.show(parent, ex);
		}
		return false;
	}
}
