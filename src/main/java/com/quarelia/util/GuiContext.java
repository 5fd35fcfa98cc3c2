package com.quarelia.util;

/**
 * The default user interface context that a dialog is shown in where the program runs without graphics
 * (ErrorDialogTask2): none until one is set.
 */
public final class GuiContext {

	private static String defaultContext;

	private GuiContext() {
	}

	public static String getDefaultContext() {
		return defaultContext;
	}

	public static void setDefaultContext(String context) {
		defaultContext = context;
	}
}
