package com.quarelia.util;

import com.quarelia.pub.ActionContext;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Finds the main window (pub.ActionContext) that a component is shown in ({@link ConfirmAction}).
 */
final class ContextResolver {

	private ContextResolver() {
	}

	/** The main window that holds the component; the main window in use where the component is in none. */
	static ActionContext resolve(Component source) {
		final Window window = source == null ? null
				: source instanceof Window ? (Window) source : SwingUtilities.getWindowAncestor(source);
		return window instanceof ActionContext ? (ActionContext) window : ActionContext.current();
	}
}
