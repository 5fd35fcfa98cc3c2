package com.quarelia.entity;

import javax.script.Bindings;

/**
 * The session of the script that runs now: the variables that the script sees. The script's worker opens it around
 * the script's run and closes it when the run has ended.
 */
public class ScriptSession {

	private static volatile ScriptSession current;

	private final Bindings bindings;

	private ScriptSession(Bindings bindings) {
		this.bindings = bindings;
	}

	/** The session of the running script, or null while no script runs. */
	public static ScriptSession current() {
		return current;
	}

	/** Opens the session of a script that runs with these bindings; it is the current one until it is closed. */
	public static ScriptSession open(Bindings bindings) {
		ScriptSession session = new ScriptSession(bindings);
		current = session;
		return session;
	}

	/** Ends the session: it is no longer the current one. */
	public void close() {
		if (current == this) {
			current = null;
		}
	}

	/** Whether the session is still open: it is the session of the running script. */
	public boolean isAvailable() {
		return current == this;
	}

	/** Sets a yes/no variable that the script reads. */
	public void setVariable(String name, boolean value) {
		bindings.put(name, value);
	}
}
