package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.VoidTask;

/** Stops handing the runner's messages on (the cleanup after a script step; see {@link RedirectTask}). */
class FinishTask extends VoidTask<ScriptException> {

	final ScriptRunner2 owner;

	FinishTask(ScriptRunner2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onCancel();
	}
}
