package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.ObfuscatedStrings;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Opens a file given by its path (a command-line argument) in a main window, through the program's one document
 * opener ({@link ObfuscatedStrings#openDocument}).
 */
public final class FileOpener {

	private FileOpener() {
	}

	/**
	 * Opens the file at the path in the frame, where the frame is a main window.
	 *
	 * @param mustExist whether a path that names no existing file is left unopened
	 * @param show whether the frame is made visible first
	 * @param actionType {@link ActionType3#SILENT_ACT} leaves the frame where it is; else it is brought to the front
	 * @return whether the document was opened
	 */
	public static boolean open(final ClosableFrame frame, final String path, final boolean mustExist, final boolean show,
			final ActionType3 actionType) {
		final Resource resource = ResourceLoader2.getResource(path, true);
		if (resource == null || (mustExist && !resource.exists())) {
			return false;
		}
		if (show && frame != null && !frame.isVisible()) {
			frame.setVisible(true);
		}
		final ActionContext window = frame instanceof ActionContext ? (ActionContext) frame : null;
		final boolean opened = ObfuscatedStrings.openDocument(window, new ConfigFileReader(resource));
		if (opened && frame != null && actionType != ActionType3.SILENT_ACT) {
			frame.toFront();
		}
		return opened;
	}
}
