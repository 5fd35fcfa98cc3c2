package com.quarelia;

import java.awt.Toolkit;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

/** Whether the event queue is idle: no event waits to be handled (run on the event thread by ScriptRunner2). */
class IdleCheckTask extends Task5<Boolean, ScriptException> {

	final ScriptRunner2 owner;

	IdleCheckTask(ScriptRunner2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Boolean call() {
		return Boolean.valueOf(Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() == null);
	}
}
