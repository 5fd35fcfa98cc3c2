package com.quarelia;

import java.awt.event.ActionEvent;

import com.quarelia.util.ComponentHelp;

/**
 * The help button of an {@link ExpressionEditorPanel}'s dialog: it shows the help attached to the panel, and the
 * dialog stays open.
 */
class ScopeType extends BaseAction2 {

	final ExpressionEditorPanel owner;

	/** A button with the given text, in the colour of {@code kind} (the dialog's help button). */
	ScopeType(ExpressionEditorPanel owner, String text, ActionBase kind, boolean checked, boolean visible) {
		super(text, kind.color, checked, visible);
		this.owner = owner;
	}

	@Override
	public boolean perform(ActionEvent ev) {
		ComponentHelp.showHelp(owner, owner);
		return false;
	}
}
