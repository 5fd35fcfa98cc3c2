package com.quarelia;

import java.awt.event.ActionListener;

/**
 * The update run that a form dialog starts once its entry is accepted (DialogCloseListener2): an {@link Updater} on
 * the window, started by the dialog's listener.
 */
class LookupFieldExtension extends Updater {

	final ActionListener owner;

	LookupFieldExtension(final ActionListener owner, final ClosableFrame host, final String appPath,
			final boolean interactive, final boolean restarting, final boolean forced, final ActionType3 listener) {
		super(host, appPath, interactive, restarting, forced, listener);
		this.owner = owner;
	}
}
