package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.VoidTask;

/** Hands the runner's messages to the given listener (ScriptRunner2 records them while a script step runs). */
class RedirectTask extends VoidTask<ScriptException> {

	final ScriptRunner2 owner;

	final ChangeListener2 listener;

	RedirectTask(ScriptRunner2 owner, ChangeListener2 listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		owner.onResult(listener);
	}
}
