/*
 * Tracks a cursor over a Grid. bind or reset sets the cursor to the grid's start position, and
 * advance moves it one step forward, but only when given exactly the current position.
 */
package com.quarelia.datamodel;

public class StateHolder {
	private Grid source;
	private Position2 current = null;

	public synchronized void bind(Grid source) {
		if (this.isBound()) {
			throw new IllegalStateException();
		}

		this.source = source;
		this.current = this.source.startPosition();
	}

	protected synchronized boolean isBound() {
		return source != null;
	}

	/** Starts the state afresh at the start of the source, whether it was bound before or not. */
	public synchronized void reset(Grid source) {
		this.source = source;
		this.current = this.source.startPosition();
	}

	public synchronized boolean advance(Position2 target) {
		if (!this.isBound()) {
			throw new IllegalStateException();
		}

		if (!target.sameResolution(this.source)) {
			throw new IllegalStateException();
		}

		// A position before the current one returns false, so replays are ignored. Any later
		// position throws, as does a position whose resolution does not match the grid.
		if (target.equals(this.current)) {
			this.current = this.current.next();

			return true;
		} else if (target.isBefore(this.current)) {
			return false;
		} else {
			throw new IllegalStateException("");
		}
	}

}
