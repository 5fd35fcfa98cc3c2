package com.quarelia;

/**
 * A dialog that shows dates and times in a chart's time zone: its sheet writer (ZoneSheetWriter) has it show its
 * values again once the writer is set up.
 */
interface DateTimeDialog {

	/** Shows the dialog's values again. */
	void refresh();
}
