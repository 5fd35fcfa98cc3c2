package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.quarelia.util.Task5;

import java.awt.Component;

/**
 * Asks Excel, through the COM bridge and on the COM thread, for its major version (12 = Excel 2007); the check of
 * {@link PermissionChecker}.
 */
class ComponentLookup extends Task5<Integer, RuntimeException> {

	/** The window that asks. */
	final Component window;

	ComponentLookup(final Component window) {
		this.window = window;
	}

	@Override
	public Integer call() {
		ActiveXComponent application = null;
		ComBridge.instance.initThread();
		try {
			application = ExcelAutomation.createApplication();
			final String version = application.getProperty("Version").toString();
			int end = 0;
			while (end < version.length() && Character.isDigit(version.charAt(end)))
				end++;
			return end == 0 ? null : Integer.valueOf(version.substring(0, end));
		}
		finally {
			ComBridge.releaseComponent(application);
			ComBridge.instance.releaseThread();
		}
	}
}
