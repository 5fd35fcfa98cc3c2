package com.quarelia;

import com.quarelia.pub.ActionContext;

/**
 * A part of the program that the plug-in manager starts, binds to each
 * window and stops again. Each step does nothing unless a plug-in needs it.
 */
public abstract class Plugin {

	private static volatile String sharedKey;
	static {
		if (getSharedKey() == null) {
			setSharedKey("");
		}
	}

	/** The key shared by the plug-ins of this run; the plug-in manager walks all plug-ins while it is set. */
	public static String getSharedKey() {
		return sharedKey;
	}

	public static void setSharedKey(String key) {
		sharedKey = key;
	}

	/** The name of the plug-in. */
	public String getName() {
		return getClass().getSimpleName();
	}

	/** The text that names the plug-in in messages to the user. */
	public String describe() {
		return getName();
	}

	/** Registers the services that the plug-in offers to the others. */
	public void registerServices() throws Exception {
	}

	public void initialize() throws Exception {
	}

	public void start() throws Exception {
	}

	public void stop() throws Exception {
	}

	/** Joins the plug-in to a window that opens. */
	public void attach(ActionContext context) throws Exception {
	}

	/** Lets the plug-in act on the window once it is shown. */
	public void bind(ActionContext context) throws Exception {
	}

	public void detach(ActionContext context) {
	}
}
