package com.quarelia.pub;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Controls the dialog that a view has open: a dialog owned by the window that shows the view. The screen
 * capture moves it out of the way, the extra button of a scrollable dialog shows it, and a toggle task enables
 * or hides it.
 */
public class ViewController {

	private final Component view;

	public ViewController(final Component view) {
		this.view = view;
	}

	/** Whether the view has a dialog open. */
	public boolean hasDialog() {
		final JDialog dialog = getDialog();
		return dialog != null && dialog.isVisible();
	}

	/** The dialog of the view: the first displayable dialog that the view's window owns, or null. */
	public JDialog getDialog() {
		final Window window = SwingUtilities.getWindowAncestor(this.view);
		if (window == null) {
			return null;
		}
		for (final Window owned : window.getOwnedWindows()) {
			if (owned instanceof JDialog && owned.isDisplayable()) {
				return (JDialog) owned;
			}
		}
		return null;
	}

	/** Enables or disables the view's dialog, and shows or hides it. */
	public void setState(final boolean enabled, final boolean visible) {
		final JDialog dialog = getDialog();
		if (dialog != null) {
			dialog.setEnabled(enabled);
			dialog.setVisible(visible);
		}
	}
}
