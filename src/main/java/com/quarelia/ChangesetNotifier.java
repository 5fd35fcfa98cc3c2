package com.quarelia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells the listeners that a revision of a project's history has been archived (ChangesetReconciler), once its
 * ignorable changes are removed.
 */
public final class ChangesetNotifier {

	private static final List<Consumer<ServerStateRevision>> listeners = new CopyOnWriteArrayList<>();

	private ChangesetNotifier() {
	}

	public static void addListener(final Consumer<ServerStateRevision> listener) {
		listeners.add(listener);
	}

	public static void removeListener(final Consumer<ServerStateRevision> listener) {
		listeners.remove(listener);
	}

	/** Tells each listener of the archived revision. */
	public static void apply(final ServerStateRevision revision) {
		for (final Consumer<ServerStateRevision> listener : listeners) {
			listener.accept(revision);
		}
	}
}
