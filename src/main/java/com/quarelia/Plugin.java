package com.quarelia;

import com.quarelia.pub.ActionContext;

/**
 * A part of the program that the plug-in manager starts, binds to each
 * window and stops again. Each step does nothing unless a plug-in needs it, or hands it on to the parts that the
 * plug-in is made of.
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

	/** The plug-ins this one is made of; each step is handed on to them in turn. */
	private final Plugin[] parts;

	protected Plugin() {
		this(new Plugin[0]);
	}

	/** A plug-in made of the given parts: each step below is handed on to them, in their order. */
	protected Plugin(Plugin... parts) {
		this.parts = parts;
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
		for (Plugin part : parts) {
			part.registerServices();
		}
	}

	public void initialize() throws Exception {
		for (Plugin part : parts) {
			part.initialize();
		}
	}

	public void start() throws Exception {
		for (Plugin part : parts) {
			part.start();
		}
	}

	public void stop() throws Exception {
		for (Plugin part : parts) {
			part.stop();
		}
	}

	/** Joins the plug-in to a window that opens. */
	public void attach(ActionContext context) throws Exception {
		for (Plugin part : parts) {
			part.attach(context);
		}
	}

	/** Lets the plug-in act on the window once it is shown. */
	public void bind(ActionContext context) throws Exception {
		for (Plugin part : parts) {
			part.bind(context);
		}
	}

	public void detach(ActionContext context) {
		for (Plugin part : parts) {
			part.detach(context);
		}
	}
}
