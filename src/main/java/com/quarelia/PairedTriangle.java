package com.quarelia;

import java.awt.Color;

/**
 * The OK button of the expression editor's object dialog: the dialog's default action, under the OK label.
 */
class PairedTriangle extends BaseAction2 {

	final ExpressionEditorPanel owner;

	PairedTriangle(ExpressionEditorPanel owner, Color color) {
		super(Dialogs.okText, color, true, true);
		this.owner = owner;
	}
}
