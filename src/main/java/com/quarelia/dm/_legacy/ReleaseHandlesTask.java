package com.quarelia.dm._legacy;

import com.quarelia.util.Task5;

/**
 * Releases the Excel application that the merge drives and the COM state of the thread that drives it
 * ({@link MergeTask#resetHandles}; run on that thread, {@link ThreadChecker#uiThread}).
 */
class ReleaseHandlesTask extends Task5<Object, RuntimeException> {

	@Override
	public Object call() {
		ComBridge.releaseComponent(AbstractExcelExporter.excelApp);
		ComBridge.instance.releaseThread();
		return null;
	}
}
