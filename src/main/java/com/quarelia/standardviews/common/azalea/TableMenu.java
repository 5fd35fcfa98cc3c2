package com.quarelia.standardviews.common.azalea;

import com.quarelia.WheelBlockingButton;

/**
 * The menu of the scale ranges that the table sets axis by axis: it shows the editor's table panel, as the editor's
 * chart menu shows its chart panel.
 */
class TableMenu extends WheelBlockingButton {

	TableMenu(final ScaleRangeEditor editor, final String label) {
		super(label);
		add(editor.tableOptionsPanel);
	}
}
