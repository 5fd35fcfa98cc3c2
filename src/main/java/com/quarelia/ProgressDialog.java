package com.quarelia;

/**
 * The window that shows a running plug-in's delay while it works (ActionPlugin): the delay dialog of its closer.
 */
public class ProgressDialog extends DelayDialog {

	public ProgressDialog(com.quarelia.pub.ActionContext owner, Closer settings) {
		super(owner, settings);
	}
}
