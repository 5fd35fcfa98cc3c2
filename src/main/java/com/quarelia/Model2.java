package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/**
 * Preferences that the user copies from a view or a table and pastes onto another (through the clipboard,
 * {@link ClipboardTransfer}): a bean whose maps hold the preference values by property key, for the whole and per
 * column. Its {@link ItemTransferHandler} makes it from the current state and applies it; on the way the model is
 * merged with the state it lands on. The merge stands under two names ({@link #mergeFrom}, {@link #mergeInto}) and
 * the properties of a column under two ({@link #collectEntries}, {@link #getOptions}); each hands on to the other,
 * as the steps of {@link Bean} do.
 *
 * @param <T> the model's own class
 * @param <U> the handler that copies and pastes it
 */
public abstract class Model2<T, U> extends Bean<T> {

	public Model2() {
	}

	/** Copy constructor: the subclasses copy their own maps. */
	public Model2(final T copyFrom, final CopyMarker marker) {
	}

	/** The clipboard flavour of a kind of model: its data is the stream that {@link ClipboardTransfer} writes. */
	public static DataFlavor createDataFlavor(final String name) {
		return new DataFlavor(InputStream.class, name);
	}

	/** The clipboard flavour of this kind of model. */
	public abstract DataFlavor getDataFlavor();

	/**
	 * Whether this model does not stand as it is over the target: merging the target into it (through the resolver's
	 * change of names) changed it.
	 */
	public boolean isRestricted(final ResolverBase resolver, final U handler, final T target) throws FilterException {
		return mergeFrom(resolver, handler, target);
	}

	/** Merges the other model (or, where it is null, nothing) into this one; true where this model changed. */
	public boolean mergeFrom(final ResolverBase resolver, final U handler, final T other) throws FilterException {
		return resolver instanceof BlockVisitor && mergeInto((BlockVisitor) resolver, handler, other);
	}

	/** The merge under its other name; the base holds no map of its own. */
	public boolean mergeInto(final BlockVisitor visitor, final U handler, final T other) throws FilterException {
		return false;
	}

	/** The properties whose values the preferences of the named column hold. */
	protected Collection<? extends Property<?>> collectEntries(final U handler, final CaseInsensitiveName name) {
		return getOptions(handler, name);
	}

	protected Collection<? extends Property<?>> getOptions(final U handler, final CaseInsensitiveName name) {
		return new ArrayList<Property<?>>();
	}

	/**
	 * Merges the other map of preference values into this one over the given properties: the entries that none of
	 * the properties names are dropped, and the values that this map lacks are taken from the other. True where this
	 * map changed.
	 */
	protected <V> boolean mergeMap(final ResolverBase resolver, final Map<String, V> map, final Map<String, V> other,
			final Collection<?> properties) throws FilterException {
		if (map == null)
			return false;
		final Set<String> keys = new HashSet<String>();
		if (properties != null) {
			for (final Object property : properties) {
				if (property instanceof ExactRestriction)
					keys.add(((ExactRestriction<?>) property).getKey());
			}
		}
		boolean changed = map.keySet().retainAll(keys);
		if (other != null) {
			for (final String key : keys) {
				if (!map.containsKey(key) && other.containsKey(key)) {
					map.put(key, other.get(key));
					changed = true;
				}
			}
		}
		return changed;
	}

	/**
	 * Merges the other map of column preferences into this one: the column names go through the resolver's change of
	 * names, each column's values are merged over the properties of that column ({@link #collectEntries}), and the
	 * columns that this map lacks are taken from the other. True where this map changed.
	 */
	protected boolean mergeMap(final ResolverBase resolver, final Map<String, CPColPrefsMap> map,
			final Map<String, CPColPrefsMap> other, final U handler) throws FilterException {
		if (map == null)
			return false;
		boolean changed = false;
		final Map<String, CPColPrefsMap> renamed = new LinkedHashMap<String, CPColPrefsMap>();
		for (final Iterator<Map.Entry<String, CPColPrefsMap>> it = map.entrySet().iterator(); it.hasNext();) {
			final Map.Entry<String, CPColPrefsMap> entry = it.next();
			final String name = ResolverBase.lookupName(resolver, entry.getKey());
			if (!name.equals(entry.getKey())) {
				it.remove();
				renamed.put(name, entry.getValue());
				changed = true;
			}
		}
		map.putAll(renamed);
		for (final Map.Entry<String, CPColPrefsMap> entry : map.entrySet()) {
			final CPColPrefsMap column = entry.getValue();
			if (column == null || column.prefs == null)
				continue;
			final CPColPrefsMap otherColumn = other == null ? null : other.get(entry.getKey());
			changed |= mergeMap(resolver, column.prefs, otherColumn == null ? null : otherColumn.prefs,
					collectEntries(handler, new CaseInsensitiveName(entry.getKey())));
		}
		if (other != null) {
			for (final Map.Entry<String, CPColPrefsMap> entry : other.entrySet()) {
				if (!map.containsKey(entry.getKey()) && entry.getValue() != null) {
					map.put(entry.getKey(), (CPColPrefsMap) entry.getValue().copy());
					changed = true;
				}
			}
		}
		return changed;
	}
}
