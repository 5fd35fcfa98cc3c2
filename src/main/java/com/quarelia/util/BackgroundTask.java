package com.quarelia.util;

public abstract class BackgroundTask extends Converter3<Exception> {
	
	private static boolean enabled;
	public static void setEnabled(boolean e) {
		enabled = e;
	}
	public static boolean isEnabled() {
		return enabled;
	}
	public static boolean isDisabled() {
		return !isEnabled();
	}
	/** The progress node of the task (see {@link #getStatus()}). */
	public TaskNode getNode() {
		return getStatus();
	}
	/** The same as {@link #getNode()}. */
	public TaskNode getTaskNode() {
		return getStatus();
	}
	/** The progress node that the task's work reports under: the same as {@link #getNode()}. */
	public TaskNode getContext() {
		return getStatus();
	}
	static {
		if (isEnabled()) {
			setEnabled(true);
		}
	}
}
