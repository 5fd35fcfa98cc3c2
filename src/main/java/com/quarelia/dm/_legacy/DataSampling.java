package com.quarelia.dm._legacy;

/**
 * Whether the sources of a project ({@link FlowProject}) read only a sample of their data; their rows show a warning
 * beside the preview then. Off until it is set.
 */
public class DataSampling {

	private volatile boolean enabled;

	/** Whether sampling is on; the flag is held here, so reading it never blocks the UI. */
	public boolean isEnabled(boolean mightBlockUi) {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
