package com.quarelia;

import java.awt.Color;

/**
 * The OK button of the expression editor's page dialog: the dialog's default action, under the OK label.
 */
class HitShape extends BaseAction2 {

	final ExpressionEditorPanel owner;

	HitShape(ExpressionEditorPanel owner, Color color) {
		super(Dialogs.okText, color, true, true);
		this.owner = owner;
	}
}
