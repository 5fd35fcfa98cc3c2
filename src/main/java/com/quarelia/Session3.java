package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session of a database connection that a {@link ConnectionWorkerThread} keeps up: whether it is still
 * wanted, and the errors reported on it since the connection was last opened, which its listeners
 * ({@link ResourceSelector}) follow.
 */
public class Session3 implements ItemHandler {

	private final List<FarmError> errors = new ArrayList<FarmError>();

	private final List<VoidAction> listeners = new CopyOnWriteArrayList<VoidAction>();

	private volatile boolean active = true;

	/** @return true until the session is closed: the worker keeps the connection up while it is */
	public boolean isActive() {
		return active;
	}

	/** Ends the session: its worker stops at its next check. */
	public void close() {
		active = false;
	}

	public void addListener(VoidAction listener) {
		listeners.add(listener);
	}

	public void removeListener(VoidAction listener) {
		listeners.remove(listener);
	}

	/** @return the errors reported since the connection was last opened, oldest first */
	public List<FarmError> getErrors() {
		synchronized (errors) {
			return new ArrayList<FarmError>(errors);
		}
	}

	public void report(FarmError error) {
		accept(error);
	}

	public void report(SchemaException error) {
		accept(error);
	}

	/** The connection was opened again: the errors reported before are cleared. */
	public void reset() {
		synchronized (errors) {
			if (errors.isEmpty()) {
				return;
			}
			errors.clear();
		}
		fireChanged();
	}

	@Override
	public void accept(FarmError item) {
		synchronized (errors) {
			errors.add(item);
		}
		fireChanged();
	}

	@Override
	public void accept(SchemaException item) {
		List<FarmError> batch = item.getErrors();
		if (batch.isEmpty()) {
			accept(item.getError());
		} else {
			accept(batch);
		}
	}

	@Override
	public void accept(List<FarmError> batch) {
		synchronized (errors) {
			errors.addAll(batch);
		}
		fireChanged();
	}

	private void fireChanged() {
		for (VoidAction listener : listeners) {
			listener.execute();
		}
	}
}
