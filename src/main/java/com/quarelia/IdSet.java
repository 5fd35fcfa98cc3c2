package com.quarelia;

import java.util.Collection;

/**
 * The option values that a schema's owner keeps by field: each under the name of its field or a link that the field
 * uses (RenameFieldAction copies them from a field to a new one).
 */
public interface IdSet {

	/** The option values kept under the entry, or null where none are kept. */
	Aggregator get(IdEntry entry);

	/** Keeps the option values under the entry (null: keeps none under it). */
	void put(IdEntry entry, Aggregator values);

	/** The entries under which option values are kept. */
	Collection<IdEntry> getEntries();
}
