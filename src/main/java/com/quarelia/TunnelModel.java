package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the tunnel controls: its current value and the history of its earlier states.
 */
public class TunnelModel {

	/** The earlier states of the model, oldest first. */
	final List<ModelSnapshot<?>> history = new ArrayList<ModelSnapshot<?>>();

	/** The current value of the model: the item that the tunnel shows, as the controls last read it; null when it is clear. */
	Object current;

	public Object getCurrent() {
		return current;
	}

	public void setCurrent(Object current) {
		this.current = current;
	}

	public List<ModelSnapshot<?>> getHistory() {
		return history;
	}

	/** Starts the model afresh: it has no current value; the history stays. */
	public void clear() {
		current = null;
	}
}
