package com.quarelia.ent;

import com.quarelia.util.Pair3;

import java.util.ArrayList;

/**
 * A part of the server that keeps logs of its own, which the server's logs page (Condition2) lists under its name: each
 * log as the path below the logs page that serves it and the name it is shown by.
 */
public abstract class LogSource {

	public abstract String getName();

	public abstract ArrayList<?> getLogEntries();
}
