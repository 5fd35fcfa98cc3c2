/*
 * Declares an abstract storage contract with two layers: flat name/value operations, and grouped
 * keyed resources that can be listed, loaded, stored, deleted and renamed. Every abstract
 * operation except getEntries declares StorageException. Only getEntry is implemented, as a lookup
 * in the map that getEntries returns.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.StaticResource;
import com.quarelia.util.HttpResponse2;
import com.quarelia.StorageException;

import java.util.Map;
import java.util.Set;

public abstract class KeyValueStore {

	public abstract Map<String,AbstractAvailableViewType> getEntries();

	/**
	 * Calls getEntries on each lookup, so it always reads the subclass's current map rather than a
	 * copy held here.
	 */
	public final AbstractAvailableViewType getEntry(final String key) {
		return getEntries().get(key);
	}

	public abstract void putValue(String name, String value) throws StorageException;
	public abstract String readValue(EmbeddedView embedder, String key) throws StorageException;
	public abstract void remove(String key) throws StorageException;
	public abstract void setValue(String name, String value) throws StorageException;

	public abstract Set<String> keys(String group) throws StorageException;
	public abstract HttpResponse2 load(String group, String key) throws StorageException;
	public abstract void store(String group, String key, StaticResource value) throws StorageException;
	public abstract void delete(String group, String key) throws StorageException;
	public abstract void rename(String group, String key, String newKey) throws StorageException;

}
