/*
 * Disposes the export file dialog's enclosing window when run, unless its file chooser is still in
 * use.
 */
package com.quarelia;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.SwingUtilities;

class DialogCloser implements Runnable {
	final ExportFileDialog component;
	
	DialogCloser(final ExportFileDialog component) {
		this.component = component;
	}

	@Override
	public void run() {
		if (component.fileChooser.isInUse()==false) {
			final Window w = SwingUtilities.windowForComponent(component);
			// The ancestor may be null or a frame; only a Dialog is disposed.
			if (w instanceof Dialog) ((Dialog) w).dispose();
		}
	}
}
