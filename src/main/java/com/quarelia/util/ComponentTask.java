package com.quarelia.util;

import java.awt.Component;

class ComponentTask extends ResultTask2<AuthCredentials> {
	final AuthCredentials owner96;
	final Component parent;
	final String title;
	final String message;
	ComponentTask(AuthCredentials owner96, Component parent, String title, String message) {
		super();
		this.owner96 = owner96;
		this.parent = parent;
		this.title = title;
		this.message = message;
	}
	/** What runs once the prompt is done with (ChainedTask), after the task has let go of its owner. */
	Runnable task;

	/** Lets go of the dialogs that own the task. */
	void detach() {
		owner = null;
	}

	@Override
	public AuthCredentials call() {
		AuthCredentials c = CredentialCache.current();
		if (ValueUtils.equalObjects(owner96, c)) c = CredentialDialog.showCredentialDialog(parent, title, message, null, null, false, false, null);	// original creds found - so prompt for new ones
		return c;
	}
}
