package com.quarelia;

/**
 * The steps of a {@link TabExporter}, in the order it takes them: started, then
 * for each tab opening it and capturing its screenshot, then finished.
 */
enum ExportStep {
	A1_STARTED,
	B1_SETTING_PROGRESS_FOR_OPENING_TAB,
	B2_OPENING_TAB,
	B3_WAITING_FOR_TAB_READY,
	B4_SETTING_PROGRESS_FOR_FOR_SCREENSHOT,
	B5_CAPTURING_SCREENSHOT,
	C1_FINISHED
}
