package com.quarelia.pub;

import com.quarelia.BaseAction2;
import com.quarelia.IValidatedTextField;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;

/**
 * The apply button of the canvas size dialog ({@link CanvasSizeDialog}): it closes the dialog only while both
 * counts hold valid numbers, which the dialog then reads; otherwise the first invalid field takes the focus.
 */
class SizeApplyOption extends BaseAction2 {

	final CanvasSizeDialog owner;
	final IValidatedTextField rowCountField;
	final JLabel noticeLabel;
	final IValidatedTextField columnCountField;

	SizeApplyOption(CanvasSizeDialog owner, BaseAction2 base, IValidatedTextField rowCountField, JLabel noticeLabel,
			IValidatedTextField columnCountField) {
		super(base);
		this.owner = owner;
		this.rowCountField = rowCountField;
		this.noticeLabel = noticeLabel;
		this.columnCountField = columnCountField;
	}

	@Override
	public boolean perform(ActionEvent e) {
		final IValidatedTextField invalid = !isValid(rowCountField) ? rowCountField
				: !isValid(columnCountField) ? columnCountField : null;
		if (invalid == null) {
			return true;
		}
		invalid.requestFocusInWindow();
		invalid.selectAll();
		return false;
	}

	private static boolean isValid(final IValidatedTextField field) {
		return field.isValueValid() && field.getValue() instanceof Number;
	}
}
