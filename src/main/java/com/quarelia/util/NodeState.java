/*
 * Mutable counters and flags for one owner; reset sets state to -1, activate sets it to 0.
 */
package com.quarelia.util;

class NodeState {

	public int state;
	public int prevState;
	public int startCount;
	public int lowIndex;
	public int maxIndex;
	public boolean dirty;
	public int columnCount;
	public int lineCount;
	public int index;
	public int count;
	public int length;
	public boolean closed;
	final IconProvider owner;

	NodeState(IconProvider owner) {
		this.owner = owner;
	}

	public void reset() {
		state = -1;
		dirty = false;
	}

	public void activate() {
		state = 0;
		dirty = false;
	}

	/**
	 * Any state other than 0, including -1 after reset, reads as inactive.
	 */
	public boolean isActive() {
		return state == 0;
	}

}
