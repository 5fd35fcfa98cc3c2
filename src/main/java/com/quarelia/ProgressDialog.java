package com.quarelia;

/**
 * The window that shows a running plug-in's delay while it works (ActionPlugin): the delay dialog of its closer.
 */
public class ProgressDialog extends DelayDialog {

	public ProgressDialog(com.quarelia.pub.ActionContext owner, Closer settings) {
		super(owner, settings);
	}

	private static String title;

	/** The key the screenshot selectors read; set when the class loads, as TitleSource's is. */
	public static String getTitle() {
		return title;
	}

	static {
		if (getTitle() == null) title = "";
	}
}
