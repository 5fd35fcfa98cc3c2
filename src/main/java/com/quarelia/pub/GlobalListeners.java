/*
 * Holds a static registry of EditorFactoryListener objects shared across the program. The notify
 * methods send one factory event to the listeners, and allAccept asks each of them to approve.
 * Each loop reads ActionContext's marker once beforehand and, when it is non-null, stops after the
 * first listener.
 */
package com.quarelia.pub;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalListeners {
	public static void addListener(EditorFactoryListener obj) { listeners.add(obj); }
	/**
	 * Iteration runs over a snapshot, so listeners added or removed during a notification neither
	 * disturb it nor throw ConcurrentModificationException.
	 */
	private static CopyOnWriteArrayList<EditorFactoryListener> listeners = new CopyOnWriteArrayList<EditorFactoryListener>();
	public static void removeListener(EditorFactoryListener obj) { listeners.remove(obj); }
	public static void notifySecond(EditorFactory factory) {
		String stop = ActionContext.getMarker();
		for (Iterator<EditorFactoryListener> it = listeners.iterator(); it.hasNext(); ) {
			EditorFactoryListener l = it.next();
			if (l != null) l.onSecond(factory); 
			if (stop != null) break;
		}
	}
	public static void notifyFirst(EditorFactory factory) {
		String stop = ActionContext.getMarker();
		for (Iterator<EditorFactoryListener> it = listeners.iterator(); it.hasNext(); ) {
			EditorFactoryListener l = it.next();
			if (l != null) l.onFirst(factory); 
			if (stop != null) break;
		}
	}
	public static void notifyThird(EditorFactory factory) {
		String stop = ActionContext.getMarker();
		for (Iterator<EditorFactoryListener> it = listeners.iterator(); it.hasNext(); ) {
			EditorFactoryListener l = it.next();
			if (l != null) l.onThird(factory); 
			if (stop != null) break;
		}
	}
	public static boolean allAccept(EditorFactory factory) {
		String stop = ActionContext.getMarker();
		for (Iterator<EditorFactoryListener> it = listeners.iterator(); it.hasNext(); ) {
			EditorFactoryListener l = it.next();
			// Returns false at the first rejecting listener; with no listeners, or only null
			// entries, the answer is true.
			if (l != null && !l.accepts(factory)) return false;
			if (stop != null) break;
		}
		return true;
	}
}
