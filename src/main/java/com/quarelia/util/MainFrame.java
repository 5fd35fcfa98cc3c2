/*
 * A frame bound to a BugReportPanel owner, excluded from window modality on creation, whose
 * content pane is read back as that panel.
 */
package com.quarelia.util;

import com.quarelia.WindowPositioner;
import com.quarelia.BaseFrame;

class MainFrame extends BaseFrame {

	final BugReportPanel owner;

	MainFrame( BugReportPanel owner ) {
		this.owner = owner;
		WindowPositioner.excludeFromModality( this );
	}

	BugReportPanel getContentPanel() {
		return (BugReportPanel)getContentPane();
	}


}
