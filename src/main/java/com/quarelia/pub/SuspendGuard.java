package com.quarelia.pub;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the sessions that stand open in a workspace: {@link WorkspacePanel} attaches its session once its view has
 * started and detaches it when it is disposed. Sessions are suspended while none stands open.
 */
public final class SuspendGuard {

	private static final Set<EditorFactory> attached = Collections.newSetFromMap(new WeakHashMap<EditorFactory, Boolean>());

	private SuspendGuard() {
	}

	public static synchronized void attach(EditorFactory session) {
		if (session != null) {
			attached.add(session);
		}
	}

	public static synchronized void detach(EditorFactory session) {
		attached.remove(session);
	}

	/** Checks that the session was not disposed: one whose workspace let it go can't be closed again. */
	public static void check(EditorFactory session) {
		if (session != null && session.isDisposed()) {
			throw new IllegalStateException("Session was disposed: " + session);
		}
	}

	/** Whether sessions are suspended: while no session stands open in a workspace. */
	public static synchronized boolean isSuspended() {
		return attached.isEmpty();
	}
}
