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

	/** Checks that the session still stands open in a workspace before it is closed. */
	public static synchronized void check(EditorFactory session) {
		if (session != null && !attached.contains(session)) {
			throw new IllegalStateException("Session is not open in a workspace: " + session);
		}
	}

	/** Whether sessions are suspended: while no session stands open in a workspace. */
	public static synchronized boolean isSuspended() {
		return attached.isEmpty();
	}
}
