package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The keys of a workspace ({@link WorkspaceManager#getKeys()}): one key for each type whose values the workspace's
 * views store and watch (FilterGroup2.publishView), made when the type first asks for it and the same key afterwards.
 * Iterating gives the keys made so far, in the order they were made.
 */
public class WorkspaceKeys implements Iterable<ChangeEvent3Key> {

	private final Map<Key2, ChangeEvent3Key> keys = new LinkedHashMap<Key2, ChangeEvent3Key>();

	/** The workspace's key for the given type. */
	public synchronized ChangeEvent3Key getKey(final Key2 type) {
		ChangeEvent3Key key = this.keys.get(type);
		if (key == null) {
			key = new ChangeEvent3Key(type.toString());
			this.keys.put(type, key);
		}
		return key;
	}

	/** The key for the given type, as {@link #getKey(Key2)} gives it (pub.CanvasSizeDialog reads a schema's keys so). */
	public ChangeEvent3Key lookup(final Key2 type) {
		return getKey(type);
	}

	/** Registers the type with the workspace: its key is made now, where it was not yet (see {@link #getKey(Key2)}). */
	public void register(final Key2 type) {
		getKey(type);
	}

	@Override
	public synchronized Iterator<ChangeEvent3Key> iterator() {
		return new ArrayList<ChangeEvent3Key>(this.keys.values()).iterator();
	}
}
