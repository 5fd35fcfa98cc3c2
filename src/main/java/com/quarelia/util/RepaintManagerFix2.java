package com.quarelia.util;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The dialog that shows the problem report over its owner window: the report's {@link ExcludedWindow}, which the
 * repaint manager paints at once ({@link PaneWindow}).
 */
class RepaintManagerFix2 extends ExcludedWindow implements PaneWindow {

	RepaintManagerFix2(BugReportPanel pane, Frame owner, boolean modal) {
		super(pane, owner, modal);
	}

	RepaintManagerFix2(BugReportPanel pane, Dialog owner, boolean modal) {
		super(pane, owner, modal);
	}
}
