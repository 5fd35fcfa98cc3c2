package com.quarelia.dm._legacy;

import com.quarelia.pub.ActionContext;

/**
 * The Excel action of the window's document (PermissionCheckAction, once the document is editable and the Excel limits
 * allow it): the merge of {@link MergeTask} under the name the action knows it by - the rows chosen in the selection
 * dialog are written to a new Excel sheet, and the sheet as the user edits it is merged back into the document.
 */
class ExcelExport extends MergeTask {

	void run(final ActionContext context) {
		execute(context);
	}
}
