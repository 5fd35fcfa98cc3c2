package com.quarelia.util;

import com.quarelia.StyledButton;
import com.quarelia.pub.ActionContext;

/**
 * The buttons that start the main actions of a window from its pages, such as the welcome screen.
 */
public final class ActionButtons {

	private ActionButtons() {
	}

	/**
	 * Answers the welcome screen's start button: it opens the window's prompt for a new document, as the file
	 * menu's first item does.
	 */
	public static StyledButton createStartButton(final ActionContext controller) {
		final StyledButton button = new StyledButton(Messages.get("Start"));
		button.addActionListener(e -> controller.launcher.open());
		return button;
	}
}
