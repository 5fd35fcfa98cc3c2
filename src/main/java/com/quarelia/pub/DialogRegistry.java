package com.quarelia.pub;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps, for each view shown in a dialog, popup or side panel, what it shows: the key it is shown under, the data
 * (selection, table or session) and its owner. A view is bound while it shows and dropped when it is flushed.
 */
public class DialogRegistry {

	static final class Binding {
		final Object key;
		final Object data;
		final Object owner;

		Binding(Object key, Object data, Object owner) {
			this.key = key;
			this.data = data;
			this.owner = owner;
		}
	}

	private static final Map<Object, Binding> bindings = new WeakHashMap<>();

	private DialogRegistry() {
	}

	public static synchronized void register(Object view, Object key, Object data, Object owner) {
		bindings.put(view, new Binding(key, data, owner));
	}

	/** Binds a view with nothing shown under it yet. */
	public static void register(Object view) {
		register(view, null, null, null);
	}

	public static synchronized void unregister(Object view) {
		bindings.remove(view);
	}

	/** Binds a view that is shown beside its owner. */
	public static void show(Object view, Object key, Object data, Object owner) {
		register(view, key, data, owner);
	}

	/** Binds an animated (popup) view. */
	public static void attach(Object view, Object key, Object data, Object owner) {
		register(view, key, data, owner);
	}

	/** The key that the view is shown under; null while it is not bound. */
	public static synchronized Object keyOf(Object view) {
		final Binding binding = bindings.get(view);
		return binding == null ? null : binding.key;
	}

	/** The data that the view shows (a selection, table or session); null while it is not bound. */
	public static synchronized Object dataOf(Object view) {
		final Binding binding = bindings.get(view);
		return binding == null ? null : binding.data;
	}

	/** The owner that the view is shown for; null while it is not bound or has none. */
	public static synchronized Object ownerOf(Object view) {
		final Binding binding = bindings.get(view);
		return binding == null ? null : binding.owner;
	}

	public static void detach(Object view) {
		unregister(view);
	}

	/** The view now shows other data under the given key. */
	public static void notifyChange(Object view, Object key, Object data, Object source) {
		register(view, key, data, source);
	}
}
