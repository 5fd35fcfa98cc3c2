package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.Workspace;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.Snapshot;

/**
 * The tab screenshot options of a screenshot selector ({@link AbstractScreenshotSelector}): the export options of the
 * selector's document, whose tab list shows the tabs of the chosen template file.
 */
class ScreenshotsPanel extends ExportOptionsPanel {

	ScreenshotsPanel(Owner2 owner, EditorFactory document, boolean isPreview, boolean allowCustomSize) {
		super(owner, new Workspace(document), isPreview, allowCustomSize);
	}

	/** Lays the panel out as the selector that shows it is laid out. */
	void init(FormPanel selector) {
		initLayout(selector);
	}

	/** Shows the tabs of the template file (its views as the program knows them), or none where there is no file. */
	void setSnapshot(Resource template) {
		setSnapshot(template == null ? (Snapshot) null : new Snapshot(ProjectRegistry.forFile(template).getList()));
	}
}
