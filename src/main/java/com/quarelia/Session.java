package com.quarelia;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A working session on a project: the project, the resources it works in and the request that opened it. The class
 * keeps track of the sessions made (weakly), so that {@link #hasChanges()} can tell whether any of them holds changes.
 */
public class Session {

	private static final List<WeakReference<Session>> sessions = new ArrayList<WeakReference<Session>>();

	public Project project;
	public Resource resources;
	public HttpRequest2 document;

	private boolean changed;

	public Session(Project project, Resource resources, HttpRequest2 document) {
		this.project = project;
		this.resources = resources;
		this.document = document;
		synchronized (sessions) {
			sessions.add(new WeakReference<Session>(this));
		}
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/** Whether any session still open holds changes. */
	public static boolean hasChanges() {
		synchronized (sessions) {
			for (Iterator<WeakReference<Session>> it = sessions.iterator(); it.hasNext();) {
				Session session = it.next().get();
				if (session == null) {
					it.remove();
				} else if (session.isChanged()) {
					return true;
				}
			}
		}
		return false;
	}
}
