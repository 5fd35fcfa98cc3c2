package com.quarelia.bean;

import com.quarelia.BaseAction2;

import java.awt.Color;
import java.awt.event.ActionEvent;

/**
 * The apply button of a bean editor dialog: it closes the dialog only while every field of the editor holds a
 * valid value.
 */
class ApplyAction extends BaseAction2 {

	final BeanEditorPanel owner;

	ApplyAction(BeanEditorPanel owner, String text, Color color, boolean checked, boolean visible) {
		super(text, color, checked, visible);
		this.owner = owner;
	}

	@Override
	public boolean perform(ActionEvent e) {
		return owner.checkValid();
	}
}
